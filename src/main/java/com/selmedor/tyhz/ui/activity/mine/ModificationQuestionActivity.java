/*
 * Lets the user edit a question they already posted: title, body, industry, photos, one voice clip
 * and an optional bounty. initView fills the screen from a QuestionDetailEntity passed in the
 * intent bundle. On release, checkData validates the input, and then a chain of callbacks runs:
 * new local images upload first, then any newly recorded clip, and only then does
 * modificationQuestion send text, bounty, the joined new file URLs and the joined deleteIds
 * through the presenter. After success, a bounty with no deposit yet (marginStatus null or "0")
 * leads to the wallet fetch, the pay-type dialog and PayPresenter; every other path ends in
 * releaseSuccessFinish. The fields imageEntityList, uploadImageUrlList, voiceFilePath, voiceId,
 * voiceUrl and deleteIds carry state between those callbacks.
 */
package com.selmedor.tyhz.ui.activity.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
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
import com.caltania.library.media.MediaManager;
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
import com.selmedor.tyhz.entity.QuestionDetailEntity;
import com.selmedor.tyhz.entity.ResourceEntity;
import com.selmedor.tyhz.entity.UploadImageEntity;
import com.selmedor.tyhz.ui.activity.SelectImageActivity;
import com.selmedor.tyhz.ui.activity.hall.IndustryFirstActivity;
import com.selmedor.tyhz.ui.adapter.SelectImagesAdapter;
import com.selmedor.tyhz.ui.presenter.MineWalletPresenter;
import com.selmedor.tyhz.ui.presenter.ModificationQuestionPresenter;
import com.selmedor.tyhz.ui.presenter.PayPresenter;
import com.selmedor.tyhz.ui.view.MineWalletView;
import com.selmedor.tyhz.ui.view.ModificationQuestionView;
import com.selmedor.tyhz.ui.view.PayView;
import com.selmedor.tyhz.ui.widget.ShowPayTypeDialog;
import com.selmedor.tyhz.ui.widget.toggle.ToggleButton;
import com.selmedor.tyhz.upload.UploadFileCallback;
import com.selmedor.tyhz.upload.UploadFileUtils;
import com.selmedor.tyhz.utils.ToastUtils;
import com.selmedor.tyhz.utils.XmlUtils;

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
 * Acts as the view for three presenters: editing, wallet and payment. It also serves as the touch
 * listener for the three edit texts so they keep their own drag gestures.
 */
public class ModificationQuestionActivity extends BaseActivity implements View.OnTouchListener, ModificationQuestionView, PayView, MineWalletView {

    @BindView(R.id.etPrice)
    EditText etPrice;
    @BindView(R.id.container_price)
    LinearLayout containerPrice;
    @BindView(R.id.btnHelpToggle)
    ToggleButton btnHelpToggle;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.etTitle)
    EditText etTitle;
    @BindView(R.id.etContent)
    EditText etContent;
    @BindView(R.id.tvIndustry)
    TextView tvIndustry;
    @BindView(R.id.gridView)
    CustomGridView gridView;
    @BindView(R.id.tvHelpPrice)
    TextView tvHelpPrice;

    @BindView(R.id.btnVoicePlayer)
    RelativeLayout btnVoicePlayer;
    @BindView(R.id.btnRecord)
    LinearLayout btnRecord;
    @BindView(R.id.tvDuration)
    TextView tvDuration;
    @BindView(R.id.ivPlay)
    ImageView ivPlay;

    @BindView(R.id.btnLeft)
    ImageView btnLeft;
    @BindView(R.id.btnRelease)
    TextView btnRelease;
    @BindView(R.id.btnIndustry)
    RelativeLayout btnIndustry;
    @BindView(R.id.btnDeleteRecord)
    LinearLayout btnDeleteRecord;

    /**
     * Time of the last accepted press on the record button; a press that comes within 1000 ms of
     * it is refused.
     */
    private long startTime = 0;

    private PayPresenter payPresenter;
    private MineWalletPresenter mineWalletPresenter;
    private ModificationQuestionPresenter modificationQuestionPresenter;
    /**
     * Mirrors the bounty toggle. When true, the etPrice integer is sent and may trigger a deposit
     * payment; when false, 0 is sent.
     */
    private boolean isNeedPrice;
    private IndustryEntity industryEntity;
    /**
     * Real images only, without the add tile. Entries with a non-zero id already exist on the
     * server, and entries with id 0 hold local paths that still need uploading. The adapter shows
     * this list plus one trailing empty ImageEntity while there are fewer than MAX_IMG_NUMBER
     * images.
     */
    private List<ImageEntity> imageEntityList;
    private SelectImagesAdapter selectImagesAdapter;
    private static final int REQUEST_CODE = 1000;
    /**
     * Output file for the camera. It is set just before the camera launches and read back in
     * onActivityResult.
     */
    private String imagePath;
    private QuestionDetailEntity questionDetailEntity;
    /**
     * Server deposit state. Any non-null value other than "0" locks the price fields in initView
     * and skips payment in modificationSuccess.
     */
    private String marginStatus;
    /**
     * Holds the server savename when voiceId is non-zero, otherwise the path of a local recording;
     * empty or null means there is no clip.
     */
    private String voiceFilePath;
    /**
     * URL returned by the audio upload. It goes first in getFileUrls and is reset to "" whenever
     * an upload or the edit request fails.
     */
    private String voiceUrl;
    private int voiceSecond = 0;
    private AnimationDrawable animation;
    private static final int MAX_IMG_NUMBER = 9;
    public static final String QUESTION_DETAIL = "question_detail";
    /**
     * Resource ids of server images or audio the user removed, sent joined by commas through
     * getDeleteIds.
     */
    private List<Integer> deleteIds = new ArrayList<>();
    /**
     * Non-zero only while the clip is one that came from the server; 0 means a local recording or
     * no clip.
     */
    private int voiceId;
    /**
     * Results of this release's image uploads, added in completion order. Each entry keeps its
     * index in imageEntityList so it can be re-sorted before submitting.
     */
    private List<UploadImageEntity> uploadImageUrlList = new ArrayList<>();
    /**
     * Deposit ratio. The notice shows (int)(0.01*100) = 1%, and a bounty of 250 gives a deposit of
     * 2.5.
     */
    private double percent = 0.01;
    /**
     * Pay type picked in the dialog. Only 1 starts the startPayAliPay flow in paySuccess.
     */
    private int payType = 1;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initView() {
        tvTitle.setText(R.string.edit_question);
        // Notice showing the deposit percentage, with the amount held at 0 until a bounty is
        // known.
        tvHelpPrice.setText(Html.fromHtml("为保障信息真实性，您需支付预设闪助金的" + (int) (percent * 100) + "%即:¥ " + "<font color = 'red'>0</font>" + " (七天后全额返还)"));
        modificationQuestionPresenter = new ModificationQuestionPresenter(this);
        mineWalletPresenter = new MineWalletPresenter(this);
        payPresenter = new PayPresenter(this);
        etTitle.setOnTouchListener(this);
        etContent.setOnTouchListener(this);
        etPrice.setOnTouchListener(this);
        imageEntityList = new ArrayList<>();
        selectImagesAdapter = new SelectImagesAdapter(this);
        // A single empty ImageEntity acts as the "add" tile while no images are loaded.
        selectImagesAdapter.addItem(new ImageEntity());
        gridView.setAdapter(selectImagesAdapter);
        // The question arrives as a Serializable under QUESTION_DETAIL inside the "bundle" extra.
        // Without it, the form stays empty.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            questionDetailEntity = (QuestionDetailEntity) bundle.getSerializable(QUESTION_DETAIL);
        }
        if (questionDetailEntity != null) {
            etTitle.setText(questionDetailEntity.getSubject() == null ? "" : questionDetailEntity.getSubject());
            etContent.setText(questionDetailEntity.getQuestiondata() == null ? "" : questionDetailEntity.getQuestiondata().getBody());
            // Industry is looked up from the classify and industry ids, and its name is shown.
            industryEntity = XmlUtils.getInstance().getIndustry(this, questionDetailEntity.getClassify_id(), questionDetailEntity.getIndustry_id());
            tvIndustry.setText(industryEntity.getName() == null ? "" : industryEntity.getName());
            List<ResourceEntity> resourceList = questionDetailEntity.getQuestion_relation();
            if (resourceList != null) {
                // Resources are split by type. An "image" keeps its server id so it is never
                // uploaded again. An "audio" fills the voice fields, so if several audio entries
                // appear, the last one wins.
                for (ResourceEntity resourceEntity : resourceList) {
                    if ("image".equals(resourceEntity.getType())) {
                        ImageEntity imageEntity = new ImageEntity();
                        imageEntity.setImgUrl(resourceEntity.getSavename());
                        imageEntity.setId(resourceEntity.getResource_id());
                        imageEntityList.add(imageEntity);
                    } else if ("audio".equals(resourceEntity.getType())) {
                        voiceFilePath = resourceEntity.getSavename();
                        voiceId = resourceEntity.getResource_id();
                        voiceSecond = resourceEntity.getVoice_seconds();
                    }
                }
                // Rebuilds the adapter from imageEntityList and adds the add tile only while there
                // are fewer than 9 images. onActivityResult and onMainEvent repeat the same
                // rebuild.
                selectImagesAdapter.clear();
                selectImagesAdapter.setList(imageEntityList);
                if (imageEntityList.size() < MAX_IMG_NUMBER) {
                    selectImagesAdapter.addItem(new ImageEntity());
                }
            }
            String bounty_fee = questionDetailEntity.getBounty_fee();
            try {
                // A positive bounty turns the toggle on and shows only its integer part: "120.5"
                // becomes 120 with a deposit of 1.2. A value that fails to parse is caught, so the
                // screen still opens with the toggle off.
                if (!TextUtils.isEmpty(bounty_fee) && Double.parseDouble(bounty_fee) > 0) {
                    double price = Double.parseDouble(bounty_fee);
                    int priceInt = (int) price;
                    btnHelpToggle.setToggleOn(true);
                    etPrice.setText(priceInt + "");
                    DecimalFormat df = new DecimalFormat();
                    String f = df.format(priceInt * percent);
                    tvHelpPrice.setText(Html.fromHtml("为保障信息真实性，您需支付预设闪助金的" + (int) (percent * 100) + "%即:¥ " + "<font color = 'red'>" + f + "</font>" + " (七天后全额返还)"));
                    containerPrice.setVisibility(View.VISIBLE);
                    isNeedPrice = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            marginStatus = questionDetailEntity.getMargin_status();
            if (marginStatus != null) {
                // A deposit state other than "0" freezes the bounty: the price and toggle are
                // disabled but stay visible.
                if (!marginStatus.equals("0")) {
                    etPrice.setEnabled(false);
                    btnHelpToggle.setEnabled(false);
                    containerPrice.setVisibility(View.VISIBLE);
                }
            }
        }

        // An existing clip shows the player and delete button in place of the record button.
        if (!TextUtils.isEmpty(voiceFilePath)) {
            btnVoicePlayer.setVisibility(View.VISIBLE);
            tvDuration.setText(voiceSecond + "s");
            btnRecord.setVisibility(View.GONE);
            btnDeleteRecord.setVisibility(View.VISIBLE);
        }
        // Called after the voice fields are set, so the recorder's callbacks update the state that
        // was just loaded.
        initVoice();
    }

    @Override
    protected void initData() {
        // Clicks are throttled to one per 2 s. A server clip (voiceId non-zero) is streamed
        // through MediaManager, while a local recording is played from its file.
        RxView.clicks(btnVoicePlayer).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (voiceId != 0) {
                    playUrlVoice(voiceFilePath);
                } else {
                    playVoice();
                }
            }
        });

        selectImagesAdapter.setOnDeleteInterface(new SelectImagesAdapter.DeleteInterface() {
            @Override
            public void deleteImage(int position) {
                // With 9 images the adapter has no add tile, so one is appended before removing;
                // after the removal the grid shows 8 images plus the tile. Because images come
                // before the tile, position indexes both the adapter and imageEntityList.
                if (imageEntityList.size() >= MAX_IMG_NUMBER) {
                    selectImagesAdapter.addItem(new ImageEntity());
                }
                ImageEntity imageEntity = selectImagesAdapter.getItem(position);
                // Server images are queued for deletion on submit; local ones are just dropped.
                if (imageEntity.getId() != 0) {
                    deleteIds.add(imageEntity.getId());
                }
                selectImagesAdapter.removeItem(position);
                imageEntityList.remove(position);
            }

            @Override
            public void addImage(int position) {
                ImageEntity selectImageItem = selectImagesAdapter.getItem(position);
                // Only the add tile, whose URL is empty, opens the photo dialog; tapping a real
                // image does nothing here.
                if (TextUtils.isEmpty(selectImageItem.getImgUrl())) {
                    showPhotoDialog();
                }
            }
        });

        // The toggle only flips the flag and the visibility. The etPrice text is kept, so turning
        // it back on restores the earlier amount.
        btnHelpToggle.setOnToggleChanged(isOn -> {
            if (isOn) {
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
                // Empty or non-numeric input falls back to 0 through the caught exception. Typing
                // "300" shows a deposit of 3.
                int price = 0;
                try {
                    price = Integer.parseInt(s.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                DecimalFormat df = new DecimalFormat();
                String f = df.format(price * percent);
                tvHelpPrice.setText(Html.fromHtml("为保障信息真实性，您需支付预设闪助金的" + (int) (percent * 100) + "%即:¥ " + "<font color = 'red'>" + f + "</font>" + " (七天后全额返还)"));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    public void modificationQuestion() {
        // Puts the URLs back in grid order, since parallel uploads can finish in any order.
        Collections.sort(uploadImageUrlList, (o1, o2) -> o1.getPosition() - o2.getPosition());
        // The bounty is parsed only when the toggle is on; checkData has already ensured it is a
        // positive integer. The token comes from the "token" preference.
        modificationQuestionPresenter.modificationQuestion(questionDetailEntity.getQuestion_id(),
                etTitle.getText().toString().trim(), etContent.getText().toString().trim(), industryEntity,
                isNeedPrice ? Integer.parseInt(etPrice.getText().toString()) : 0, voiceSecond, getFileUrls(), getDeleteIds(), PreferencesUtils.getStringValues(this, "token"));
    }

    /**
     * Puts the voice URL first, then the new image URLs, joined by commas; for example voice v and
     * images i1, i2 give "v,i1,i2", and nothing uploaded gives "". Resources already on the server
     * are not listed again.
     */
    private String getFileUrls() {
        StringBuilder fileUrlSb = new StringBuilder();
        if (!TextUtils.isEmpty(voiceUrl)) {
            fileUrlSb.append(voiceUrl);
            if (uploadImageUrlList.size() > 0) {
                fileUrlSb.append(",");
            }
        }
        for (int i = 0; i < uploadImageUrlList.size(); i++) {
            fileUrlSb.append(uploadImageUrlList.get(i).getImgUrl());
            if (i != (uploadImageUrlList.size() - 1)) {
                fileUrlSb.append(",");
            }
        }
        return fileUrlSb.toString();
    }

    @Override
    public void modificationSuccess() {
        /**
         * 判断当前用户是不是需要充值保证金
         */
        if (isNeedPrice && (marginStatus == null || marginStatus.equals("0"))) {
            // The wallet balance is fetched first, and getSuccess then opens the pay-type dialog.
            getWallet();
        } else {
            releaseSuccessFinish();
        }
    }

    @Override
    public void modificationFailed(ApiException e) {
        // Clears upload results so a retry uploads everything again and no stale URLs are sent
        // twice.
        uploadImageUrlList.clear();
        voiceUrl = "";
        ExitUtils.exitCode(this, e);
    }

    @Override
    public void pay(String orderId, int payType) {
        // The deposit payment is keyed by the id of the question just edited.
        payPresenter.payCastDeposit(payType, orderId, PreferencesUtils.getStringValues(this, "token"));
    }

    @Override
    public void paySuccess(PayInfoEntity payInfo) {
        // Only pay type 1 with pay info starts startPayAliPay using url_build; every other path
        // closes the screen as edited. Inside that flow, both success and failure close the
        // screen, and failure also shows its message.
        if (payType == 1) {
            if (payInfo != null) {
                try {
                    JSONObject jo = new JSONObject(payInfo.getBiz_content());
                    jo.getString("total_amount");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                PayAgent.getInstance().startPayAliPay(ModificationQuestionActivity.this, payInfo.getUrl_build(), new OnPayListener() {
                    @Override
                    public void onStartPay() {

                    }

                    @Override
                    public void onPaySuccess() {
                        releaseSuccessFinish();
                    }

                    @Override
                    public void onPayFail(String code, String msg) {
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

    @Override
    public void payFailed(ApiException e) {
        ExitUtils.exitCode(this, e);
    }

    @Override
    public void getWallet() {
        mineWalletPresenter.getWallet(PreferencesUtils.getStringValues(this, "token"));
    }

    @Override
    public void getSuccess(String money) {
        // money is the wallet balance string. Cancelling (onLeft) does nothing, while confirming
        // stores the type and then requests the payment.
        ShowPayTypeDialog showPayTypeDialog = new ShowPayTypeDialog(this);
        showPayTypeDialog.setOnItemClickListener(new ShowPayTypeDialog.onItemClickListener() {
            @Override
            public void onLeft() {
            }

            @Override
            public void onRight(int type) {
                payType = type;
                pay(questionDetailEntity.getQuestion_id(), type);
            }
        });

        // The "0.##" pattern with US symbols keeps a dot as the decimal separator, so parseDouble
        // accepts it: 250 * 0.01 gives "2.5", and 300 gives "3".
        DecimalFormat df = new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.US));
        String f = df.format(Integer.parseInt(etPrice.getText().toString()) * percent);
        showPayTypeDialog.showDialog(Double.parseDouble(money), Double.parseDouble(f), false, getString(R.string.cancel), getString(R.string.confirm));
    }

    @Override
    public void getFailed(ApiException e) {
        ExitUtils.exitCode(this, e);
    }

    private void releaseSuccessFinish() {
        // Shows the success toast, broadcasts REFRESH_QUESTION so other screens reload, then
        // closes this one.
        ToastUtils.getInstance().showCenter("编辑成功");
        EventBusUtils.getInstance().sendMessage(EventBusConfig.REFRESH_QUESTION);
        animFinish();
    }

    /**
     * Last step before submitting: on success the returned URL is stored and modificationQuestion
     * runs. On failure all upload state is cleared and the loading dialog is hidden.
     */
    private void upLoadAudio(String filePath) {
        Logger.d(filePath);
        UploadFileUtils.getInstance().uploadAudio(this, filePath, new UploadFileCallback() {
            @Override
            public void onProgress(long current, long total) {
                Logger.d("upload_audio-->>" + total + "-->>" + current);
            }

            @Override
            public void onSuccess(int position, String imgUrl) {
                voiceUrl = imgUrl;
                modificationQuestion();
            }

            @Override
            public void onFailure() {
                uploadImageUrlList.clear();
                voiceUrl = "";
                ToastUtils.getInstance().showCenter(getString(R.string.upload_audio_error));
                hideLoadingDialog();
            }
        });
    }

    /**
     * Uploads one image together with its index. Each success is recorded, and only when the count
     * equals getUpdateImageSize (the last of, say, 3 new images) does the chain go on to a new
     * local clip or straight to submitting. Any failure clears the results and hides the loading
     * dialog.
     */
    public void uploadImage(String filePath, int position) {
        UploadFileUtils.getInstance().uploadImg(this, position, filePath, new UploadFileCallback() {
            @Override
            public void onProgress(long current, long total) {
                Logger.d("upload_img-->>" + total + "-->>" + current);
            }

            @Override
            public void onSuccess(int position, String imgUrl) {
                uploadImageUrlList.add(new UploadImageEntity(position, imgUrl));
                if (uploadImageUrlList.size() == getUpdateImageSize()) {
                    if (voiceId == 0 && !TextUtils.isEmpty(voiceFilePath)) {
                        upLoadAudio(voiceFilePath);
                    } else {
                        modificationQuestion();
                    }
                }
            }

            @Override
            public void onFailure() {
                uploadImageUrlList.clear();
                voiceUrl = "";
                ToastUtils.getInstance().showCenter(getString(R.string.upload_img_error));
                hideLoadingDialog();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modification_question;
    }

    @OnClick({R.id.btnLeft, R.id.btnIndustry, R.id.btnRelease, R.id.btnDeleteRecord})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnLeft:
                animFinish();
                break;
            case R.id.btnRelease:
                // New images upload first and the clip follows. With no new images, a server clip
                // or no clip submits directly, and a local clip uploads before submitting. With no
                // images at all, the same clip check applies.
                if (checkData()) {
                    if (imageEntityList != null && imageEntityList.size() > 0) {
                        if (getUpdateImageSize() > 0) {
                            showLoadingDialog();
                            for (int i = 0; i < imageEntityList.size(); i++) {
                                if (imageEntityList.get(i).getId() == 0) {
                                    // Index i travels with the upload and sets the order used in
                                    // modificationQuestion.
                                    uploadImage(imageEntityList.get(i).getImgUrl(), i);
                                }
                            }
                        } else if (voiceId != 0 || TextUtils.isEmpty(voiceFilePath)) {
                            modificationQuestion();
                        } else {
                            showLoadingDialog();
                            upLoadAudio(voiceFilePath);
                        }
                    } else {
                        if (voiceId == 0 && !TextUtils.isEmpty(voiceFilePath)) {
                            showLoadingDialog();
                            upLoadAudio(voiceFilePath);
                        } else {
                            modificationQuestion();
                        }
                    }
                }
                break;
            case R.id.btnDeleteRecord:
                // Playback stops first. A server clip is queued for deletion, while a local
                // recording's file is removed from disk.
                AudioPlayManager.getInstance().stopPlay();
                if (voiceId != 0) {
                    deleteIds.add(voiceId);
                } else {
                    FileManagerUtils.getInstance().delFile(voiceFilePath);
                }
                btnVoicePlayer.setVisibility(View.GONE);
                btnRecord.setVisibility(View.VISIBLE);
                btnDeleteRecord.setVisibility(View.GONE);
                // Resetting these makes release skip audio and lets a new recording count as
                // local.
                voiceId = 0;
                voiceSecond = 0;
                voiceFilePath = "";
                break;
            case R.id.btnIndustry:
                // The chosen industry comes back through the ADD_INDUSTRY event, not through an
                // activity result.
                startActivity(this, IndustryFirstActivity.class, null);
                break;
        }
    }

    /**
     * Joins ids with commas and no trailing comma: [12, 40] gives "12,40", and an empty list gives
     * "".
     */
    private String getDeleteIds() {
        StringBuilder deleteId = new StringBuilder();
        for (int i = 0; i < deleteIds.size(); i++) {
            deleteId.append((i == (deleteIds.size() - 1)) ? deleteIds.get(i) : (deleteIds.get(i) + ","));
        }
        return deleteId.toString();
    }

    public void showPhotoDialog() {
        ShowPhotoDialog showPhotoDialog = new ShowPhotoDialog(this);
        showPhotoDialog.showAddDialog(false, new ShowPhotoDialog.OnAddListener() {

            @Override
            public void onTakingPictures() {
                try {
                    // The photo is saved as a millisecond-timestamped jpg in the image folder. Any
                    // exception while launching shows a toast asking for the camera permission.
                    imagePath = FileManagerUtils.getInstance().getImgFolder() + System.currentTimeMillis() + ".jpg";
                    AppUtils.letCamera(ModificationQuestionActivity.this, imagePath, REQUEST_CODE);
                } catch (Exception e) {
                    ToastUtils.getInstance().showCenter("请开启拍照所需权限");
                    e.printStackTrace();
                }
            }

            @Override
            public void onLocalPhotoAlbum() {
                // The album picker is limited to the free slots: with 4 images, 5 more can be
                // chosen. The picks arrive through the SELECT_ADD_IMG event.
                SelectImageActivity.startSelectImage(ModificationQuestionActivity.this, MAX_IMG_NUMBER - imageEntityList.size(), true, EventBusConfig.SELECT_ADD_IMG);
            }

            @Override
            public void onShortVideo() {

            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera adds nothing.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE) {
            // The captured photo gets id 0, so the next release uploads it.
            ImageEntity imageEntity = new ImageEntity();
            imageEntity.setImgUrl(imagePath);
            imageEntityList.add(imageEntity);
            selectImagesAdapter.clear();
            selectImagesAdapter.setList(imageEntityList);
            if (imageEntityList.size() < MAX_IMG_NUMBER) {
                selectImagesAdapter.addItem(new ImageEntity());
            }
        }
    }

    @Override
    public void onMainEvent(EventBusEntity eventBusEntity) {
        super.onMainEvent(eventBusEntity);
        switch (eventBusEntity.getType()) {
            case EventBusConfig.SELECT_ADD_IMG: {
                // Picked images are appended to the existing ones, and the adapter is then rebuilt
                // with the add tile as needed.
                List<ImageEntity> listSelect = (List<ImageEntity>) eventBusEntity.getData();
                imageEntityList.addAll(listSelect);
                selectImagesAdapter.clear();
                selectImagesAdapter.setList(imageEntityList);
                if (imageEntityList.size() < MAX_IMG_NUMBER) {
                    selectImagesAdapter.addItem(new ImageEntity());
                }
                break;
            }
            case EventBusConfig.ADD_INDUSTRY: {
                // Replaces the industry from initView, which checkData and modificationQuestion
                // then use.
                industryEntity = (IndustryEntity) eventBusEntity.getData();
                tvIndustry.setText(industryEntity.getName());
                break;
            }
            default:
                break;
        }
    }

    /**
     * Plays the local file after stopping any current playback. The animation comes from the
     * ivPlay background, and stop, completion or timeout resets it to frame 0.
     */
    private void playVoice() {
        AudioPlayManager.getInstance().stopPlay();
        AudioPlayManager.getInstance().startPlay(this, Uri.fromFile(new File(voiceFilePath)), new AudioPlayListener() {
            @Override
            public void onStart(Uri uri) {
                tvDuration.setText(voiceSecond + "s");
                if (animation != null) {
                    animation.stop();
                }
                animation = (AnimationDrawable) ivPlay.getBackground();
                animation.start();
            }

            @Override
            public void onStop(Uri uri) {
                tvDuration.setText(voiceSecond + "s");
                if (animation != null) {
                    animation.stop();
                    animation.selectDrawable(0);
                }
            }

            @Override
            public void onComplete(Uri uri) {
                tvDuration.setText(voiceSecond + "s");
                if (animation != null) {
                    animation.stop();
                    animation.selectDrawable(0);
                }
            }

            @Override
            public void onPlaying(int playTime) {
                // Counts down the remaining seconds, clamped at 0: voiceSecond 10 and playTime 4
                // show "6s". At 0 or below, playback is stopped.
                int time = voiceSecond - playTime;
                tvDuration.setText((time >= 0 ? time : 0) + "s");
                if (time <= 0) {
                    AudioPlayManager.getInstance().stopPlay();
                    if (animation != null) {
                        animation.stop();
                        animation.selectDrawable(0);
                    }
                }
            }
        });
    }

    /**
     * Streams a server clip after releasing any earlier MediaManager playback. A loading text
     * shows until playback starts, and while playing the full duration stays on screen rather than
     * counting down.
     */
    public void playUrlVoice(String url) {
        MediaManager.releaseActivity();
        MediaManager.play(url, new MediaManager.OnPlayListener() {
            @Override
            public void onLoading() {
                tvDuration.setText("正在加载中...");
            }

            @Override
            public void onPlay() {
                tvDuration.setText(voiceSecond + "s");
                if (animation != null) {
                    animation.stop();
                }
                animation = (AnimationDrawable) ivPlay.getBackground();
                animation.start();
            }

            @Override
            public void onPlayIng(int time) {
                tvDuration.setText(voiceSecond + "s");
            }

            @Override
            public void onStop() {
                tvDuration.setText(voiceSecond + "s");
                if (animation != null) {
                    animation.stop();
                    animation.selectDrawable(0);
                }
            }

            @Override
            public void onError() {
                tvDuration.setText(voiceSecond + "s");
                if (animation != null) {
                    animation.stop();
                    animation.selectDrawable(0);
                }
            }
        });
    }

    /**
     * Counts images with id 0, which are the ones not yet on the server. Upload completion is
     * measured against this count.
     */
    public int getUpdateImageSize() {
        int count = 0;
        for (ImageEntity imageEntity : imageEntityList) {
            if (imageEntity.getId() == 0) {
                count++;
            }
        }
        return count;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initVoice() {
        // Recordings are written to the audio folder. A finished recording with positive duration
        // becomes the local clip and swaps the record button for the player and delete button; a
        // duration of 0 or less shows a toast instead.
        RecorderUtils.getInstance().initRecorder(FileManagerUtils.getInstance().getAudioFolder(), new OnRecorderListener() {
            @Override
            public void onInitialize() {

            }

            @Override
            public void onStartRecord() {

            }

            @Override
            public void onFinish(String mFilePath, int duration) {
                if (duration > 0) {
                    voiceSecond = duration;
                    voiceFilePath = mFilePath;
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

            @Override
            public void recordering(int millis) {

            }
        });
        btnRecord.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // A press within 1000 ms of the last accepted one is refused with a toast. Lifting
                // or cancelling the touch stops the recorder, and returning false leaves the
                // button's normal touch handling in place.
                if (System.currentTimeMillis() - startTime > 1000) {
                    startTime = System.currentTimeMillis();
                    //开始录音
                    RecorderUtils.getInstance().startRecorder();
                } else {
                    ToastUtils.getInstance().showCenter(getString(R.string.recorder_button_error));
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                //停止录音
                RecorderUtils.getInstance().stopRecorder();
            } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                RecorderUtils.getInstance().stopRecorder();
            }
            return false;
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.etTitle:
            case R.id.etContent:
            case R.id.etPrice:
                v.getParent().requestDisallowInterceptTouchEvent(true);
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                    default:
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Checks run in order: title, industry, then the bounty when the toggle is on. A non-integer
     * entry parses to 0 and is refused. Last, at least one of body text, voice clip or image must
     * be present.
     */
    public boolean checkData() {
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
                ToastUtils.getInstance().showCenter("请输入闪助金金额");
                return false;
            } else {
                int price = 0;
                try {
                    price = Integer.parseInt(etPrice.getText().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (price <= 0) {
                    ToastUtils.getInstance().showCenter("请输入正确金额");
                    return false;
                }
            }
        }
        if (TextUtils.isEmpty(etContent.getText()) && TextUtils.isEmpty(voiceFilePath) && imageEntityList.size() == 0) {
            ToastUtils.getInstance().showCenter("请输入问题的描述");
            return false;
        }

        return true;
    }

    @Override
    public void destroy() {
        // Stops recording and both players, releases MediaManager and detaches all three
        // presenters from this view.
        super.destroy();
        RecorderUtils.getInstance().stopRecorder();
        AudioPlayManager.getInstance().stopPlay();
        MediaManager.releaseActivity();
        modificationQuestionPresenter.clearView();
        mineWalletPresenter.clearView();
        payPresenter.clearView();
    }

    @Override
    protected void onPause() {
        // Stops both local and streamed playback whenever the screen leaves the foreground.
        super.onPause();
        AudioPlayManager.getInstance().stopPlay();
        MediaManager.releaseActivity();
    }
}
