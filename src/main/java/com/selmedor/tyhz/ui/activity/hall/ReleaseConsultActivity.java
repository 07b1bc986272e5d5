/*
 * Builds and publishes a consultation question from a title, an industry, a text description, up
 * to nine photos, an optional held-to-record voice note and an optional reward. Publishing runs as
 * a chain: checkData validates the form, the photos upload in parallel, then the voice file
 * uploads, and only then does release send everything to ReleaseConsultPresenter. When a reward is
 * set and the server returns a question id, releaseSuccess goes on to fetch the wallet, show a
 * pay-type dialog and pay a deposit before the screen closes. Uploaded URLs, voiceUrl, questionId,
 * payType and uploadRound are shared state between these callbacks, and every failure path resets
 * them so the next press of the release button starts over. Photos and the chosen industry arrive
 * later, through onActivityResult and the event bus.
 */
package com.selmedor.tyhz.ui.activity.hall;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jakewharton.rxbinding.view.RxView;
import com.caltania.library.base.BaseActivity;
import com.caltania.library.file.FileManagerUtils;
import com.caltania.library.http.ApiException;
import com.caltania.library.utils.AppUtils;
import com.caltania.library.utils.PreferencesUtils;
import com.caltania.library.utils.eventbus.EventBusEntity;
import com.caltania.library.utils.eventbus.EventBusUtils;
import com.caltania.library.widget.CustomGridView;
import com.caltania.library.widget.dialog.ShowPhotoDialog;
import com.caltania.paylibrary.PayAgent;
import com.caltania.paylibrary.listeners.OnPayListener;
import com.orhanobut.logger.Logger;
import com.selmedor.tyhz.R;
import com.selmedor.tyhz.app.EventBusConfig;
import com.selmedor.tyhz.app.ExitUtils;
import com.selmedor.tyhz.entity.ImageEntity;
import com.selmedor.tyhz.entity.IndustryEntity;
import com.selmedor.tyhz.entity.PayInfoEntity;
import com.selmedor.tyhz.entity.UploadImageEntity;
import com.selmedor.tyhz.http.WebUrl;
import com.selmedor.tyhz.ui.activity.SelectImageActivity;
import com.selmedor.tyhz.ui.activity.WebDetailActivity;
import com.selmedor.tyhz.ui.adapter.SelectImagesAdapter;
import com.selmedor.tyhz.ui.presenter.MineWalletPresenter;
import com.selmedor.tyhz.ui.presenter.PayPresenter;
import com.selmedor.tyhz.ui.presenter.ReleaseConsultPresenter;
import com.selmedor.tyhz.ui.view.MineWalletView;
import com.selmedor.tyhz.ui.view.PayView;
import com.selmedor.tyhz.ui.view.ReleaseConsultView;
import com.selmedor.tyhz.ui.widget.ShowPayTypeDialog;
import com.selmedor.tyhz.ui.widget.toggle.ToggleButton;
import com.selmedor.tyhz.upload.UploadFileCallback;
import com.selmedor.tyhz.upload.UploadFileUtils;
import com.selmedor.tyhz.utils.ToastUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import net.kid06.audiorecord.AudioPlayListener;
import net.kid06.audiorecord.AudioPlayManager;
import net.kid06.mp3.OnRecorderListener;
import net.kid06.mp3.RecorderUtils;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

/**
 * Acts as the view for three presenters at once, so one screen receives publish, payment and
 * wallet callbacks, and it listens for touches on its text fields to control scrolling.
 */
public class ReleaseConsultActivity extends BaseActivity implements View.OnTouchListener, ReleaseConsultView, PayView, MineWalletView {
    /**
     * Request code for the camera intent; onActivityResult only treats a result with this code as
     * a new photo.
     */
    private static final int REQUEST_CODE = 1000;
    /**
     * Maximum photo count; the grid shows an empty add slot only while fewer photos than this are
     * chosen, and the album picker is asked for the remaining number.
     */
    private static final int MAX_IMG_NUMBER = 9;

    @BindView(R.id.btnLeft)
    ImageView btnLeft;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.etTitle)
    EditText etTitle;
    @BindView(R.id.gridView)
    CustomGridView gridView;
    @BindView(R.id.tvIndustry)
    TextView tvIndustry;
    @BindView(R.id.btnIndustry)
    RelativeLayout btnIndustry;
    @BindView(R.id.btnHelpToggle)
    ToggleButton btnHelpToggle;
    @BindView(R.id.container_price)
    LinearLayout containerPrice;
    @BindView(R.id.btnRelease)
    TextView btnRelease;
    @BindView(R.id.etContent)
    EditText etContent;
    @BindView(R.id.btnVoicePlayer)
    RelativeLayout btnVoicePlayer;
    @BindView(R.id.tvDuration)
    TextView tvDuration;
    @BindView(R.id.btnRecord)
    LinearLayout btnRecord;
    @BindView(R.id.btnDeleteRecord)
    LinearLayout btnDeleteRecord;
    @BindView(R.id.btnAgreement)
    TextView btnAgreement;
    @BindView(R.id.btnRead)
    CheckBox btnRead;
    @BindView(R.id.etPrice)
    EditText etPrice;

    /**
     * Holds the real photos followed by at most one empty ImageEntity as the add slot, so adapter
     * positions of real photos match imageEntityList indexes.
     */
    private SelectImagesAdapter selectImagesAdapter;
    private ReleaseConsultPresenter releaseConsultPresenter;
    private PayPresenter payPresenter;
    private MineWalletPresenter mineWalletPresenter;
    /**
     * Local photos in selection order; the index of each entry is the position sent with its
     * upload and used later to restore order.
     */
    private List<ImageEntity> imageEntityList;
    private String imagePath;//图片选取的路径
    /**
     * Time of the last accepted record start, used to ignore presses that come less than a second
     * apart.
     */
    private long startTime = 0;
    private String voiceFilePath;//语音地址
    private int voiceSecond = 0;//语音时长
    @BindView(R.id.ivPlay)
    ImageView ivPlay;//语音波纹图
    private AnimationDrawable animation;//波纹动画
    private IndustryEntity industryEntity;//行业分类实体
    @BindView(R.id.tvHelpPrice)
    TextView tvHelpPrice;

    private String voiceUrl;//语音地址
    /**
     * Filled by upload callbacks in completion order, not selection order, which is why release
     * sorts it by position first.
     */
    private List<UploadImageEntity> uploadImageUrlList = new ArrayList<>();//上传图片的地址
    private int uploadRound;//上传的轮次：一张图片失败后加一，这一轮其余的回调不再计入
    /**
     * Mirrors the reward toggle; checkData, release, releaseSuccess and the deposit amount all
     * branch on it.
     */
    private boolean isNeedPrice;//是否有悬赏
    /**
     * Deposit ratio applied to the reward; for a reward of 250 the deposit is 250 × 0.01 = 2.5.
     */
    private double percent = 0.01;//预付悬赏比例

    @Override
    protected int getLayoutId() {
        return R.layout.activity_release_consult;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initView() {
        tvTitle.setText(R.string.release_industry);
        btnAgreement.setText(Html.fromHtml(getString(R.string.margin_rule)));
        // Starts the deposit hint at 0 so it is shown before any reward is typed; the price
        // watcher replaces it on each edit.
        tvHelpPrice.setText(Html.fromHtml("为保障信息真实性，您需支付预设闪助金的1%即:¥ <font color = 'red'>0</font> (七天后全额返还)"));
        releaseConsultPresenter = new ReleaseConsultPresenter(this);
        payPresenter = new PayPresenter(this);
        mineWalletPresenter = new MineWalletPresenter(this);
        // The three fields share one touch listener so they can scroll their own text inside a
        // scrolling parent.
        etTitle.setOnTouchListener(this);
        etContent.setOnTouchListener(this);
        etPrice.setOnTouchListener(this);
        imageEntityList = new ArrayList<>();
        selectImagesAdapter = new SelectImagesAdapter(this);
        // Starts the grid with a single empty add slot, since no photo is chosen yet.
        selectImagesAdapter.addItem(new ImageEntity());
        gridView.setAdapter(selectImagesAdapter);
        initVoice();
    }


    @Override
    protected void initData() {
        // Taps on the voice player are throttled so at most one play start happens every two
        // seconds.
        RxView.clicks(btnVoicePlayer)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        playVoice();
                    }
                });

        selectImagesAdapter.setOnDeleteInterface(new SelectImagesAdapter.DeleteInterface() {
            @Override
            public void deleteImage(int position) {
                // At nine photos the grid has no add slot, so one is appended before removing; the
                // removed index is below the slot, so it is not shifted by the append.
                if (imageEntityList.size() >= MAX_IMG_NUMBER) {
                    selectImagesAdapter.addItem(new ImageEntity());
                }
                selectImagesAdapter.removeItem(position);
                imageEntityList.remove(position);
            }

            @Override
            public void addImage(int position) {
                // Only the empty add slot has no image URL, so tapping a real photo does not open
                // the picker.
                if (TextUtils.isEmpty(selectImagesAdapter.getItem(position).getImgUrl())) {
                    showPhotoDialog();
                }
            }
        });

        btnHelpToggle.setOnToggleChanged(on -> {
            if (on) {
                isNeedPrice = true;
                containerPrice.setVisibility(View.VISIBLE);
            } else {
                isNeedPrice = false;
                containerPrice.setVisibility(View.GONE);
            }
        });

        etPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text that does not parse as an int, such as an empty field after deleting, falls
                // back to 0 and the hint shows a deposit of 0.
                int price = 0;
                try {
                    price = Integer.parseInt(s.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Uses the default-locale format with grouping, so a reward of 123456 gives a
                // deposit of 1234.56 written with the locale's separators.
                DecimalFormat decimalFormat = new DecimalFormat();
                String p = decimalFormat.format(price * percent);
                tvHelpPrice.setText(Html.fromHtml("为保障信息真实性，您需支付预设闪助金的1%即:¥ <font color = 'red'>" + p + "</font> (七天后全额返还)"));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @OnClick({R.id.btnLeft, R.id.btnRelease, R.id.btnIndustry, R.id.btnDeleteRecord, R.id.btnRecord, R.id.btnVoicePlayer, R.id.btnAgreement})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //关闭
            case R.id.btnLeft:
                animFinish();
                break;
            //选择行业分类
            case R.id.btnIndustry:
                startActivity(this, IndustryFirstActivity.class, null);
                break;
            //删除录音
            case R.id.btnDeleteRecord:
                // Stops playback before deleting so the player does not keep reading a file that
                // is being removed.
                AudioPlayManager.getInstance().stopPlay();
                btnVoicePlayer.setVisibility(View.GONE);
                btnRecord.setVisibility(View.VISIBLE);
                btnDeleteRecord.setVisibility(View.GONE);
                voiceSecond = 0;
                FileManagerUtils.getInstance().delFile(voiceFilePath);
                // An empty path marks "no voice note" for checkData, the release branch and the
                // upload chain.
                voiceFilePath = "";
                break;//发布
            case R.id.btnRelease:
                if (checkData()) {
                    // Disabled for the whole upload-and-publish chain; every failure callback
                    // re-enables it.
                    btnRelease.setEnabled(false);
                    if (imageEntityList.size() > 0) {
                        showLoadingDialog();
                        // All photo uploads start at once; the last successful callback, not this
                        // loop, moves the chain on to the voice upload or to release.
                        for (int i = 0; i < imageEntityList.size(); i++) {
                            uploadImage(imageEntityList.get(i).getImgUrl(), i);
                        }
                    } else {
                        // With no photos the chain starts at the voice upload, or goes straight to
                        // release when there is no recording either.
                        if (!TextUtils.isEmpty(voiceFilePath)) {
                            showLoadingDialog();
                            upLoadAudio(voiceFilePath);
                        } else {
                            release();
                        }
                    }
                }
                break;
            case R.id.btnAgreement:
                WebDetailActivity.startActivity(ReleaseConsultActivity.this, WebUrl.getRules(), "闪助金规则说明书");
                break;
        }
    }

    /**
     * 上传语音
     */
    private void upLoadAudio(String path) {
        // Upload success goes straight to release, so in the photo path this is always the last
        // upload before publishing.
        UploadFileUtils.getInstance().uploadAudio(this, path, new UploadFileCallback() {
            @Override
            public void onProgress(long currentSize, long totalSize) {
                Logger.d("upload_audio-->>" + totalSize + "-->>" + currentSize);
            }

            @Override
            public void onSuccess(int position, String fileUrl) {
                voiceUrl = fileUrl;
                release();
            }

            @Override
            public void onFailure() {
                // Clears the photo URLs too, so a retry uploads every photo again rather than
                // mixing old and new results.
                uploadImageUrlList.clear();
                voiceUrl = "";
                btnRelease.setEnabled(true);
                ToastUtils.getInstance().showCenter(getString(R.string.upload_audio_error));
                hideLoadingDialog();
            }
        });
    }

    /**
     * 上传图片
     *
     * @param filePath
     */
    public void uploadImage(String filePath, int position) {
        // Captures the current round so callbacks from a round that already failed can be
        // recognised and dropped.
        int round = uploadRound;
        UploadFileUtils.getInstance().uploadImg(this, position, filePath, new UploadFileCallback() {
            @Override
            public void onProgress(long currentSize, long totalSize) {
                Logger.d("upload_img-->>" + totalSize + "-->>" + currentSize);
            }

            @Override
            public void onSuccess(int position, String fileUrl) {
                // A success from a failed round is discarded; without this a late result could be
                // added to the next round's list and make its count reach the total early.
                if (round != uploadRound) return;
                uploadImageUrlList.add(new UploadImageEntity(position, fileUrl));
                // The chain continues only once every photo has reported success; with three
                // photos, the third callback to arrive triggers the next step whichever photo it
                // was.
                if (uploadImageUrlList.size() == imageEntityList.size()) {
                    if (TextUtils.isEmpty(voiceFilePath)) {
                        release();
                    } else {
                        upLoadAudio(voiceFilePath);
                    }
                }
            }

            @Override
            public void onFailure() {
                // Only the first failure of a round resets state; bumping the round makes all
                // later callbacks from the same round return early.
                if (round != uploadRound) return;
                uploadRound++;
                uploadImageUrlList.clear();
                voiceUrl = "";
                btnRelease.setEnabled(true);
                ToastUtils.getInstance().showCenter(getString(R.string.upload_img_error));
                hideLoadingDialog();
            }
        });
    }

    /**
     * 提交数据
     */
    @Override
    public void release() {
        //图片重新进行排序
        Collections.sort(uploadImageUrlList, (o1, o2) -> o1.getPosition() - o2.getPosition());
        // The reward is parsed only when the toggle is on; checkData has already rejected text
        // that does not parse to a positive int, so this parse does not meet bad input after
        // validation.
        releaseConsultPresenter.release(etTitle.getText().toString().trim(), etContent.getText().toString().trim(),
                industryEntity, isNeedPrice ? Integer.parseInt(etPrice.getText().toString()) : 0, voiceSecond, getFileUrls(), PreferencesUtils.getStringValues(this, "token"));
    }

    /**
     * Set only for a reward question, then read when the user picks a pay type in the dialog.
     */
    private String questionId;//发布问题的ID

    /**
     * 发布成功的情况
     */
    @Override
    public void releaseSuccess(String quesId) {
        // Without a reward, or when the server returns no id to attach a deposit to, the screen
        // closes at once; otherwise the deposit flow starts with a wallet fetch.
        if (isNeedPrice) {
            if (TextUtils.isEmpty(quesId)) {
                releaseSuccessFinish();
            } else {
                questionId = quesId;
                getWallet();
            }
        } else {
            releaseSuccessFinish();
        }
    }

    /**
     * Closes the screen, confirms publishing and broadcasts RELEASE_CONSULT_SUCCESS so other
     * screens listening on the event bus can react.
     */
    private void releaseSuccessFinish() {
        animFinish();
        ToastUtils.getInstance().showCenter("发布成功");
        EventBusUtils.getInstance().sendMessage(EventBusConfig.RELEASE_CONSULT_SUCCESS);
    }

    /**
     * 发布失败的情况
     */
    @Override
    public void releaseFailed(ApiException exception) {
        // Clears uploaded URLs so a retry repeats every upload; the release button is enabled
        // again for that retry.
        uploadImageUrlList.clear();
        voiceUrl = "";
        btnRelease.setEnabled(true);
        ToastUtils.getInstance().showCenter(exception.getMsg());
    }

    /**
     * 发布时的检测
     *
     * @return
     */
    public boolean checkData() {
        // Checks run in form order and stop at the first problem, so only one toast is shown per
        // attempt.
        if (TextUtils.isEmpty(etTitle.getText())) {
            ToastUtils.getInstance().showCenter("请写下你要咨询的问题");
            return false;
        }
        if (industryEntity == null) {
            ToastUtils.getInstance().showCenter("请选择你要咨询行业的种类");
            return false;
        }
        if (isNeedPrice) {
            if (TextUtils.isEmpty(etPrice.getText())) {
                ToastUtils.getInstance().showCenter("请输入预付闪助金额");
                return false;
            }
            int price = 0;
            try {
                // A value that is not a plain int, including one too large for int, stays 0 and is
                // rejected below as an incorrect amount.
                price = Integer.parseInt(etPrice.getText().toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (price <= 0) {
                ToastUtils.getInstance().showCenter("请输入正确金额");
                return false;
            }
            if (!btnRead.isChecked()) {
                ToastUtils.getInstance().showCenter("请阅读闪助金规则说明书");
                return false;
            }
        }
        // A description is required only when there is also no voice note and no photo; any one of
        // the three is enough.
        if (TextUtils.isEmpty(etContent.getText()) && TextUtils.isEmpty(voiceFilePath) && imageEntityList.size() == 0) {
            ToastUtils.getInstance().showCenter("请输入问题的描述");
            return false;
        }
        return true;
    }

    /**
     * 进行交纳预付资金
     */
    @Override
    public void pay(String questionId, int type) {
        // Asks the server for payment data for the chosen method; the answer arrives in paySuccess
        // or payFailed.
        payPresenter.payCastDeposit(type, questionId, PreferencesUtils.getStringValues(this, "token"));
    }

    /**
     * 支付成功
     *
     * @param payInfoEntity
     */
    @Override
    public void paySuccess(PayInfoEntity payInfoEntity) {
        // Only method 1 starts a payment; for any other method, or when no payment data comes
        // back, the screen just closes because the question is already published.
        if (payType == 1) {
            if (payInfoEntity != null) {
                try {
                    JSONObject jsonObject = new JSONObject(payInfoEntity.getBiz_content());
                    String price = jsonObject.getString("total_amount");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Hands the server-built order string to the payment SDK; success or failure both
                // close the screen, and a failure also shows the SDK's message.
                PayAgent.getInstance().startPayAliPay(this, payInfoEntity.getUrl_build(), new OnPayListener() {
                    @Override
                    public void onStartPay() {

                    }

                    @Override
                    public void onPaySuccess() {
                        releaseSuccessFinish();
                    }

                    @Override
                    public void onPayFail(String errCode, String msg) {
                        releaseSuccessFinish();
                        ToastUtils.getInstance().showCenter(msg);
                    }
                });
            } else {
                releaseSuccessFinish();
            }
        } else {
            releaseSuccessFinish();
        }
    }

    /**
     * 支付失败
     *
     * @param exception
     */
    @Override
    public void payFailed(ApiException exception) {
        // The question was published before payment began, so a payment error still ends in the
        // same close-and-notify path.
        releaseSuccessFinish();
    }

    @Override
    public void getWallet() {
        // Wallet data is needed only to show the balance in the pay-type dialog; the answer
        // arrives in getSuccess or getFailed.
        mineWalletPresenter.getWallet(PreferencesUtils.getStringValues(this, "token"));
    }

    @Override
    public void getSuccess(String wallet) {
        ShowPayTypeDialog dialog = new ShowPayTypeDialog(this);
        dialog.setOnItemClickListener(new ShowPayTypeDialog.onItemClickListener() {
            @Override
            public void onLeft() {

            }

            @Override
            public void onRight(int payType) {
                // Stores the chosen method so paySuccess, which receives only the payment data,
                // knows which SDK path to take.
                ReleaseConsultActivity.this.payType = payType;
                pay(questionId, payType);
            }
        });
        // Formats with a dot separator and no grouping so Double.parseDouble can read it back; a
        // reward of 250 gives "2.5" and one of 300 gives "3".
        DecimalFormat decimalFormat = new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.US));
        String p = decimalFormat.format(Integer.parseInt(etPrice.getText().toString()) * percent);
        // Both the wallet string and the deposit are parsed as doubles here, so the dialog
        // receives numbers rather than display text.
        dialog.showDialog(Double.parseDouble(wallet), Double.parseDouble(p), false, getString(R.string.cancel), getString(R.string.confirm));
    }

    @Override
    public void getFailed(ApiException exception) {
        // Wallet errors are passed to ExitUtils.exitCode along with this activity rather than
        // shown here.
        ExitUtils.exitCode(this, exception);
    }

    /**
     * Starts at 1 and is overwritten by the pay-type dialog before pay is called.
     */
    private int payType = 1;//支付的方式:1：支付宝支付

    public void showPhotoDialog() {
        ShowPhotoDialog showPhotoDialog = new ShowPhotoDialog(this);
        showPhotoDialog.showAddDialog(false, new ShowPhotoDialog.OnAddListener() {
            @Override
            public void onTakingPictures() {
                try {
                    // A fresh file name from the current time is stored before launching the
                    // camera because onActivityResult receives no path and reads imagePath
                    // instead.
                    imagePath = FileManagerUtils.getInstance().getImgFolder() + System.currentTimeMillis() + ".jpg";
                    AppUtils.letCamera(ReleaseConsultActivity.this, imagePath, REQUEST_CODE);
                } catch (Exception e) {
                    ToastUtils.getInstance().showCenter("请开启拍照所需权限");
                    e.printStackTrace();
                }

            }

            @Override
            public void onLocalPhotoAlbum() {
                // The album picker is limited to the free slots, so with four photos chosen at
                // most five more can be picked; results come back through the SELECT_ADD_IMG
                // event.
                SelectImageActivity.startSelectImage(ReleaseConsultActivity.this, (MAX_IMG_NUMBER - imageEntityList.size()), true, EventBusConfig.SELECT_ADD_IMG);
            }

            @Override
            public void onShortVideo() {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera leaves imagePath pointing at a file that may not exist, so nothing is
        // added.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE) {
            ImageEntity imageEntity = new ImageEntity();
            imageEntity.setImgUrl(imagePath);
            imageEntityList.add(imageEntity);
            // The grid is rebuilt from the full list so the add slot ends up last again, and it is
            // dropped once nine photos are reached.
            selectImagesAdapter.clear();
            selectImagesAdapter.setList(imageEntityList);
            if (imageEntityList.size() < MAX_IMG_NUMBER) {
                selectImagesAdapter.addItem(new ImageEntity());
            }
        }
    }

    /**
     * 消息通知
     *
     * @param eventBusEntity
     */
    @Override
    public void onMainEvent(EventBusEntity eventBusEntity) {
        super.onMainEvent(eventBusEntity);
        switch (eventBusEntity.getType()) {
            //选择图片的回调事件
            case EventBusConfig.SELECT_ADD_IMG:
                // Album picks are appended after the existing photos, so their upload positions
                // follow the earlier ones.
                List<ImageEntity> listSelect = (List<ImageEntity>) eventBusEntity.getData();
                imageEntityList.addAll(listSelect);
                selectImagesAdapter.clear();
                selectImagesAdapter.setList(imageEntityList);
                if (imageEntityList.size() < MAX_IMG_NUMBER) {
                    selectImagesAdapter.addItem(new ImageEntity());
                }
                break;
            //选择行业分类的回调事件
            case EventBusConfig.ADD_INDUSTRY:
                // Sets the industry that checkData requires and shows its name in the form.
                industryEntity = (IndustryEntity) eventBusEntity.getData();
                tvIndustry.setText(industryEntity.getName());
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.etTitle:
            case R.id.etContent:
            case R.id.etPrice:
                // Keeps a scrolling parent from taking over the gesture while a text field is
                // touched, so the field can scroll its own content.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                        // Lets the parent intercept again once the finger lifts, so the page
                        // scrolls normally after the touch ends.
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                break;
        }
        // Returning false leaves the event to the text field, so focus, cursor placement and
        // typing still work.
        return false;
    }

    /**
     * 播放语音
     */
    private void playVoice() {
        // Stopping first makes a second tap restart the note instead of overlapping two playbacks.
        AudioPlayManager.getInstance().stopPlay();
        AudioPlayManager.getInstance().startPlay(this, Uri.fromFile(new File(voiceFilePath)), new AudioPlayListener() {
            @Override
            public void onStart(Uri uri) {
                tvDuration.setText(voiceSecond + "s");
                if (null != animation) {
                    animation.stop();
                }
                // Takes the animation from the icon's background each time it starts, stopping any
                // previous one so only one runs.
                animation = (AnimationDrawable) ivPlay.getBackground();
                animation.start();
            }

            @Override
            public void onStop(Uri uri) {
                tvDuration.setText(voiceSecond + "s");
                if (null != animation) {
                    animation.stop();
                    // Shows the first frame after stopping so the icon returns to its resting
                    // image.
                    animation.selectDrawable(0);
                }
            }

            @Override
            public void onComplete(Uri uri) {
                tvDuration.setText(voiceSecond + "s");
                if (null != animation) {
                    animation.stop();
                    animation.selectDrawable(0);
                }
            }

            @Override
            public void onPlaying(int time) {
                // Counts down from the recorded length; with a 10 s note and time 4 the label
                // shows "6s", and at time 10 or later it shows "0s" and stops playback.
                int remainTime = voiceSecond - time;
                tvDuration.setText((remainTime >= 0 ? remainTime : 0) + "s");
                if (remainTime <= 0) {
                    AudioPlayManager.getInstance().stopPlay();
                    if (null != animation) {
                        animation.stop();
                        animation.selectDrawable(0);
                    }
                }
            }
        });
    }

    /**
     * 初始化录音发送机制
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initVoice() {
        // Recordings are written into the app audio folder; the result arrives only through
        // onFinish.
        RecorderUtils.getInstance().initRecorder(FileManagerUtils.getInstance().getAudioFolder(), new OnRecorderListener() {
            @Override
            public void onStartRecord() {

            }

            @Override
            public void onInitialize() {
            }

            @Override
            public void recordering(int time) {
            }

            @Override
            public void onFinish(String filePath, int duration) {
                // A recording with zero duration is not kept: the player stays hidden and
                // voiceFilePath keeps its previous value.
                if (duration > 0) {
                    voiceSecond = duration;
                    voiceFilePath = filePath;
                    btnVoicePlayer.setVisibility(View.VISIBLE);
                    tvDuration.setText(duration + "s");
                    btnRecord.setVisibility(View.GONE);
                    btnDeleteRecord.setVisibility(View.VISIBLE);
                } else {
                    btnVoicePlayer.setVisibility(View.GONE);
                    ToastUtils.getInstance().showCenter(getString(R.string.recorder_duration));
                }

            }

            @Override
            public void onAudioDBChanged(int db) {

            }

            @Override
            public void onError() {
                ToastUtils.getInstance().showCenter(getString(R.string.record_error));
            }

            @Override
            public void onInitError() {
            }
        });

        // Recording is press-and-hold: pressing starts it and lifting or cancelling the gesture
        // stops it, which then calls onFinish.
        btnRecord.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // A press within one second of the last accepted start is refused with a toast, so
                // quick repeated taps do not restart the recorder.
                if ((System.currentTimeMillis() - startTime) > 1000) {
                    startTime = System.currentTimeMillis();
                    //开始
                    RecorderUtils.getInstance().startRecorder();
                } else {
                    ToastUtils.getInstance().showCenter(getString(R.string.recorder_button_error));
                }
            } else {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    //结束
                    RecorderUtils.getInstance().stopRecorder();
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    //取消
                    RecorderUtils.getInstance().stopRecorder();
                }
            }
            // Returning false leaves the touch to the button's normal handling as well.
            return false;
        });
    }

    /**
     * Joins the voice URL and the sorted photo URLs with commas, voice first; with voice "a" and
     * photos "b" and "c" the result is "a,b,c", photos alone give "b,c", and with neither it is an
     * empty string.
     */
    private String getFileUrls() {
        StringBuilder fileUrl = new StringBuilder();
        if (!TextUtils.isEmpty(voiceUrl)) {
            fileUrl.append(voiceUrl);
            // The separator after the voice URL is added only when photos follow, so no trailing
            // comma is produced.
            if (uploadImageUrlList.size() > 0) {
                fileUrl.append(",");
            }
        }
        for (int i = 0; i < uploadImageUrlList.size(); i++) {
            fileUrl.append(uploadImageUrlList.get(i).getImgUrl());
            if (i != (uploadImageUrlList.size() - 1)) {
                fileUrl.append(",");
            }
        }
        return fileUrl.toString();
    }


    @Override
    public void destroy() {
        super.destroy();
        // Detaches this screen from all three presenters so later server responses do not call
        // back into a closed screen.
        releaseConsultPresenter.clearView();
        payPresenter.clearView();
        mineWalletPresenter.clearView();
        // Stops any recording and playback still running, since both the recorder and the player
        // are shared singletons that outlive this screen.
        RecorderUtils.getInstance().stopRecorder();
        AudioPlayManager.getInstance().stopPlay();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback stops whenever the screen leaves the foreground; a recording is stopped only in
        // destroy.
        AudioPlayManager.getInstance().stopPlay();
    }
}
