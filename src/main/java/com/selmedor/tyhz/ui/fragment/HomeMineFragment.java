/*
 * Shows the signed-in user's profile page from values cached in preferences, sends each tapped
 * entry to its screen, and lets the user replace the avatar and nickname. An avatar comes from the
 * camera (after a runtime camera permission check) or from the album picker, whose choice arrives
 * through onMainEvent. uploadImage sends the file to the upload service, and the returned URL goes
 * through uploadingHeadImg to HomeMinePresenter, which calls back headImgSuccess or headImgFailed.
 * A nickname typed in the input dialog goes to MineSettingPresenter, which answers through
 * changeNikeSuccess or changeNikeFailed. Both presenters are created in initView and detached in
 * destroy.
 */
package com.selmedor.tyhz.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caltania.library.base.BaseFragment;
import com.caltania.library.file.FileManagerUtils;
import com.caltania.library.http.ApiException;
import com.caltania.library.utils.AppUtils;
import com.caltania.library.utils.PreferencesUtils;
import com.caltania.library.utils.eventbus.EventBusEntity;
import com.caltania.library.widget.dialog.ShowPhotoDialog;
import com.kwz.glideimageview.GlideImageView;
import com.orhanobut.logger.Logger;
import com.selmedor.tyhz.R;
import com.selmedor.tyhz.app.EventBusConfig;
import com.selmedor.tyhz.app.ExitUtils;
import com.selmedor.tyhz.entity.ImageEntity;
import com.selmedor.tyhz.http.WebUrl;
import com.selmedor.tyhz.ui.activity.QRCodeActivity;
import com.selmedor.tyhz.ui.activity.SelectImageActivity;
import com.selmedor.tyhz.ui.activity.WebDetailActivity;
import com.selmedor.tyhz.ui.activity.mine.AuthenticationCenterActivity;
import com.selmedor.tyhz.ui.activity.mine.ExpertSettingActivity;
import com.selmedor.tyhz.ui.activity.mine.MineAdvisoryActivity;
import com.selmedor.tyhz.ui.activity.mine.MineArticleActivity;
import com.selmedor.tyhz.ui.activity.mine.MineAttentionActivity;
import com.selmedor.tyhz.ui.activity.mine.MineCashDepositActivity;
import com.selmedor.tyhz.ui.activity.mine.MineCollectActivity;
import com.selmedor.tyhz.ui.activity.mine.MineCommentActivity;
import com.selmedor.tyhz.ui.activity.mine.MineDynamicActivity;
import com.selmedor.tyhz.ui.activity.mine.MineOrderActivity;
import com.selmedor.tyhz.ui.activity.mine.MineSettingActivity;
import com.selmedor.tyhz.ui.activity.mine.MineWalletActivity;
import com.selmedor.tyhz.ui.presenter.HomeMinePresenter;
import com.selmedor.tyhz.ui.presenter.MineSettingPresenter;
import com.selmedor.tyhz.ui.view.HomeMineView;
import com.selmedor.tyhz.ui.view.MineSettingView;
import com.selmedor.tyhz.ui.widget.SharePop;
import com.selmedor.tyhz.ui.widget.ShowInputDialog;
import com.selmedor.tyhz.upload.UploadFileCallback;
import com.selmedor.tyhz.upload.UploadFileUtils;
import com.selmedor.tyhz.utils.ChatUtils;
import com.selmedor.tyhz.utils.ToastUtils;

import java.io.File;
import java.util.List;

/**
 * 首页我的
 */

public class HomeMineFragment extends BaseFragment implements HomeMineView, MineSettingView {

    //头像
    @BindView(R.id.ivHeader)
    GlideImageView ivHeader;
    //昵称
    @BindView(R.id.tvName)
    TextView tvName;
    //账号
    @BindView(R.id.tvAccount)
    TextView tvAccount;
    //分享
    @BindView(R.id.share_container)
    LinearLayout shareContainer;
    //图片选择弹窗
    private ShowPhotoDialog showPhotoDialog;
    //昵称修改
    private ShowInputDialog showInputDialog;
    //分享
    private SharePop sharePop;
    //我的
    private HomeMinePresenter homeMinePresenter;
    //设置
    private MineSettingPresenter mineSettingPresenter;
    //单独权限
    String[] permissions = new String[]{Manifest.permission.CAMERA};
    /**
     * Request code checked in onRequestPermissionsResult so that only the camera permission
     * request opens the camera.
     */
    private static final int PERMISSION_CODE = 1000;
    /**
     * Request code for the camera capture; onActivityResult uploads the photo only when this code
     * comes back.
     */
    private static final int REQUEST_CODE = 1001;
    //选择的图片数量
    private final static int MAX_IMG_NUMBER = 1;

    /**
     * Path of the latest picked or captured image. openCamera sets it before launching the camera,
     * because the capture intent writes into this file instead of returning it, and
     * onActivityResult then uploads the same path.
     */
    private String imagePath;

    @Override
    protected void initView(View view) {
        // Name, account and avatar come from preference values saved earlier, so no network call
        // is needed to fill the header.
        tvName.setText(PreferencesUtils.getStringValues(getContext(), "username"));
        tvAccount.setText(getString(R.string.account_, PreferencesUtils.getStringValues(getContext(), "user_account")));
        ivHeader.loadImage(PreferencesUtils.getStringValues(getContext(), "user_header"), R.mipmap.default_head_img);
        // The share entry is hidden when the stored user_special flag is 0 and shown for any other
        // value.
        shareContainer.setVisibility(PreferencesUtils.getIntValues(getContext(),"user_special")==0?View.GONE:View.VISIBLE);
        // The presenters must exist before destroy runs, since destroy calls clearView on both
        // without a null check.
        homeMinePresenter = new HomeMinePresenter(this);
        mineSettingPresenter = new MineSettingPresenter(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_mine;
    }

    @OnClick({R.id.container_mine, R.id.order_container, R.id.wallet_container, R.id.attestation_container,
            R.id.attention_container, R.id.expert_container, R.id.collect_container, R.id.cash_deposit_container,
            R.id.ivHeader, R.id.setting_container, R.id.share_container, R.id.btnMyArticle, R.id.btnMyDynamic,
            R.id.btnMyConsult, R.id.btnMyComment, R.id.btnQRCode, R.id.btnEditNickname})
    public void onViewClicked(View view) {
        // Clicks are dropped unless isFragmentResume is set.
        if (!isFragmentResume) {
            return;
        }
        switch (view.getId()) {
            //我的
            case R.id.container_mine:
                WebDetailActivity.startActivity(getContext(), WebUrl.getHomePageDetail(PreferencesUtils.getStringValues(getContext(),
                        "user_id"), PreferencesUtils.getStringValues(getContext(), "token")), "个人详情");
                break;
            //订单
            case R.id.order_container:
                startActivity(getActivity(), MineOrderActivity.class, null);
                break;
            //钱包
            case R.id.wallet_container:
                startActivity(getActivity(), MineWalletActivity.class, null);
                break;
            //认证中心
            case R.id.attestation_container:
                startActivity(getActivity(), AuthenticationCenterActivity.class, null);
                break;
            //关注
            case R.id.attention_container:
                startActivity(getActivity(), MineAttentionActivity.class, null);
                break;
            //专家设置
            case R.id.expert_container:
                startActivity(getActivity(), ExpertSettingActivity.class, null);
                break;
            //收藏
            case R.id.collect_container:
                startActivity(getActivity(), MineCollectActivity.class, null);
                break;
            //保证金
            case R.id.cash_deposit_container:
                startActivity(getActivity(), MineCashDepositActivity.class, null);
                break;
            //头像
            case R.id.ivHeader:
                // The photo dialog is created on first use and reused afterwards.
                if (showPhotoDialog == null) {
                    showPhotoDialog = new ShowPhotoDialog(getContext());
                }
                // Taking a picture goes through the permission check first, the short video option
                // does nothing, and the album picker is started with UPDATE_HEAD_IMG so its result
                // returns as that event type in onMainEvent.
                showPhotoDialog.showAddDialog(false, new ShowPhotoDialog.OnAddListener() {
                    @Override
                    public void onTakingPictures() {
                        requestPermission();
                    }

                    @Override
                    public void onShortVideo() {

                    }

                    @Override
                    public void onLocalPhotoAlbum() {
                        SelectImageActivity.startSelectImage(getContext(), MAX_IMG_NUMBER, false, EventBusConfig.UPDATE_HEAD_IMG);
                    }
                });
                break;
            //设置
            case R.id.setting_container:
                startActivity(getActivity(), MineSettingActivity.class, null);
                break;
            //分享
            case R.id.share_container:
                // The share popup is built once; its listener only shows a success toast.
                if (sharePop == null) {
                    sharePop = new SharePop(getActivity(), new SharePop.OnShareResultListener() {
                        @Override
                        public void onSuccess(String trendsId) {
                            ToastUtils.getInstance().showCenter("分享成功");
                        }
                    });
                }
                // The shared link is built from the link_code saved in preferences.
                sharePop.showAtLocation(getString(R.string.app_name), "邀请加入桃源互助",
                        WebUrl.getLinksCode(PreferencesUtils.getStringValues(getContext(), "link_code")),
                        R.mipmap.ic_launcher, "0");
                break;
            //我的文章
            case R.id.btnMyArticle:
                startActivity(getActivity(), MineArticleActivity.class, null);
                break;
            //我的动态
            case R.id.btnMyDynamic:
                startActivity(getActivity(), MineDynamicActivity.class, null);
                break;
            //我的咨询
            case R.id.btnMyConsult:
                startActivity(getActivity(), MineAdvisoryActivity.class, null);
                break;
            //我的评论
            case R.id.btnMyComment:
                startActivity(getActivity(), MineCommentActivity.class, null);
                break;
            //二维码
            case R.id.btnQRCode:
                startActivity(getActivity(), QRCodeActivity.class, null);
                break;
            //昵称
            case R.id.btnEditNickname:
                // The listener is attached only when the dialog is first created, so later shows
                // reuse it.
                if (showInputDialog == null) {
                    showInputDialog = new ShowInputDialog(getContext());
                    showInputDialog.setOnItemClickListener(new ShowInputDialog.onItemClickListener() {
                        @Override
                        public void onLeft() {

                        }

                        @Override
                        public void onRight(String message, String key) {
                            // An empty nickname is not sent; a toast asks for input instead.
                            if (!TextUtils.isEmpty(message)) {
                                changeNikeName(message);
                            } else {
                                ToastUtils.getInstance().showCenter(getString(R.string.input_nike_name_empty));
                            }
                        }
                    });
                }
                showInputDialog.showDialog("修改昵称", "请输入昵称", null, getString(R.string.cancel), getString(R.string.confirm));
                break;
        }
    }

    @Override
    public void onMainEvent(EventBusEntity eventBusEntity) {
        super.onMainEvent(eventBusEntity);
        // UPDATE_HEAD_IMG carries the picker's list of selected images; CHANGE_NIKE_NAME only
        // tells the page to re-read the name that was saved to preferences.
        if (eventBusEntity.getType() == EventBusConfig.UPDATE_HEAD_IMG) {
            //拿到选择之后的图片
            List<ImageEntity> listSelect = (List<ImageEntity>) eventBusEntity.getData();
            if (listSelect != null) {
                // Only the first entry is used because the picker was started with MAX_IMG_NUMBER,
                // which is 1.
                ImageEntity imageEntity = listSelect.get(0);
                imagePath = imageEntity.getImgUrl();
                uploadImage(imagePath);
            }
        } else if (eventBusEntity.getType() == EventBusConfig.CHANGE_NIKE_NAME) {
            tvName.setText(PreferencesUtils.getStringValues(getContext(), "username"));
        }
    }

    /**
     * 请求权限
     */
    private void requestPermission() {
        // On Android 6.0 and above, if any entry of permissions is not granted the whole array is
        // requested and the method returns; the camera then opens from onRequestPermissionsResult.
        // Below 6.0 the camera opens straight away.
        if (AppUtils.getBuildLevel() >= Build.VERSION_CODES.M) {
            //6.0才用动态权限
            for (int i = 0; i < permissions.length; i++) {
                if (ContextCompat.checkSelfPermission(getContext(), permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    //没有授权
                    ActivityCompat.requestPermissions(getActivity(), permissions, PERMISSION_CODE);
                    return;
                }
            }
            openCamera();
        } else {
            //6.0以下就没有权限申请
            openCamera();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every entry in grantResults must be granted for the camera to open; one denial clears
        // flag and shows a toast asking for the permission.
        if (requestCode == PERMISSION_CODE) {
            boolean flag = true;
            for (int i : grantResults) {
                if (i != PackageManager.PERMISSION_GRANTED) {
                    flag = false;
                }
            }
            if (flag) {
                openCamera();
            } else {
                ToastUtils.getInstance().showCenter("请开启拍照所需权限");
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture returns a code other than RESULT_OK, so nothing is uploaded and the
        // file path is left unused.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE) {
                uploadImage(imagePath);
            }
        }
    }

    /**
     * 头像上传
     *
     * @param imgUrl
     */
    @Override
    public void uploadingHeadImg(String imgUrl) {
        // Sends the uploaded image URL with the stored token to the presenter, which answers
        // through headImgSuccess or headImgFailed.
        homeMinePresenter.uploadingHeadImg(imgUrl, PreferencesUtils.getStringValues(getContext(), "token"));
    }

    /**
     * 头像上传成功
     *
     * @param headImg
     */
    @Override
    public void headImgSuccess(String headImg) {
        // The new avatar is shown, saved as user_header, and pushed to the chat profile together
        // with the stored user_id and username.
        ivHeader.loadImage(headImg, R.mipmap.default_head_img);
        PreferencesUtils.saveString(getContext(), "user_header", headImg);
        ChatUtils.getInstance().refreshUserInfo(PreferencesUtils.getStringValues(getContext(), "user_id"),
                PreferencesUtils.getStringValues(getContext(), "username"), headImg);
    }

    /**
     * 失败
     *
     * @param e
     */
    @Override
    public void headImgFailed(ApiException e) {
        // Error handling is handed to ExitUtils.exitCode with the current context.
        ExitUtils.exitCode(getContext(), e);
    }

    /**
     * 修改昵称
     *
     * @param nikeName
     */
    @Override
    public void changeNikeName(String nikeName) {
        mineSettingPresenter.changeNikeName(nikeName, PreferencesUtils.getStringValues(getContext(), "token"));
    }

    /**
     * 成功
     *
     * @param nikeName
     */
    @Override
    public void changeNikeSuccess(String nikeName) {
        // A null name is shown as empty text but is still saved as given.
        tvName.setText(nikeName == null ? "" : nikeName);
        // The name is saved before the chat refresh below, because that refresh reads username
        // back from preferences.
        PreferencesUtils.saveString(getContext(), "username", nikeName);
        ChatUtils.getInstance().refreshUserInfo(PreferencesUtils.getStringValues(getContext(), "user_id"),
                PreferencesUtils.getStringValues(getContext(), "username"),
                PreferencesUtils.getStringValues(getContext(), "user_header"));
        ToastUtils.getInstance().showCenter("修改昵称成功");
    }

    /**
     * 失败
     *
     * @param e
     */
    @Override
    public void changeNikeFailed(ApiException e) {
        ExitUtils.exitCode(getContext(), e);
    }

    /**
     * 上传图片
     *
     * @param imgPath 图片路径
     */
    public void uploadImage(String imgPath) {
        // The loading dialog is hidden here only in onFailure.
        showLoadingDialog();
        // Position 0 is passed because a single image is uploaded; the same value comes back in
        // onSuccess and is not used.
        UploadFileUtils.getInstance().uploadImg(getActivity(), 0, imgPath, new UploadFileCallback() {
            @Override
            public void onProgress(long currentSize, long totalSize) {
                Logger.d(currentSize + "-->>" + totalSize);
            }

            @Override
            public void onSuccess(int position, String fileUrl) {
                // The remote URL of the uploaded file is handed on to the presenter step that
                // stores it as the avatar.
                uploadingHeadImg(fileUrl);
            }

            @Override
            public void onFailure() {
                ToastUtils.getInstance().showCenter(getString(R.string.upload_img_error));
                hideLoadingDialog();
            }
        });
    }

    private void openCamera() {
        // The file name is the current time in milliseconds plus .jpg, so captures made in
        // different milliseconds get different files inside the app's image folder.
        imagePath = FileManagerUtils.getInstance().getImgFolder() + System.currentTimeMillis() + ".jpg";
        Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File out = new File(imagePath);
        // The file is turned into a Uri through AppUtils.getUri so the camera app can be told
        // where to write.
        Uri uri = AppUtils.getUri(getContext(), out);
        imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);//指定图片输出地址
        startActivityForResult(imageCaptureIntent, REQUEST_CODE);
    }

    @Override
    protected void destroy() {
        super.destroy();
        // Both presenters drop their view reference so no callback reaches this fragment after it
        // is destroyed.
        homeMinePresenter.clearView();
        mineSettingPresenter.clearView();
    }
}
