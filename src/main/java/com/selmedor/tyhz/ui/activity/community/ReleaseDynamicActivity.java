/*
 * Composes a dynamic post from text and up to nine images, uploads the images, then publishes the
 * text with their comma-joined URLs. Selected images live in imageEntityList, and the grid adapter
 * is rebuilt from it with a trailing empty ImageEntity as the add slot while fewer than nine are
 * chosen. Images arrive from the camera in onActivityResult or from SelectImageActivity as a
 * SELECT_ADD_IMG event. Publishing starts one upload per image; each success stores its URL with
 * its index, and the last one triggers releaseDynamic, which sorts by index before sending.
 * uploadRound lets one failure cancel the rest of that round.
 */
package com.selmedor.tyhz.ui.activity.community;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caltania.library.base.BaseActivity;
import com.caltania.library.file.FileManagerUtils;
import com.caltania.library.http.ApiException;
import com.caltania.library.utils.AppUtils;
import com.caltania.library.utils.PreferencesUtils;
import com.caltania.library.utils.eventbus.EventBusEntity;
import com.caltania.library.utils.eventbus.EventBusUtils;
import com.caltania.library.widget.CustomGridView;
import com.caltania.library.widget.dialog.ShowPhotoDialog;
import com.orhanobut.logger.Logger;
import com.selmedor.tyhz.R;
import com.selmedor.tyhz.app.EventBusConfig;
import com.selmedor.tyhz.app.ExitUtils;
import com.selmedor.tyhz.entity.ImageEntity;
import com.selmedor.tyhz.entity.UploadImageEntity;
import com.selmedor.tyhz.ui.activity.SelectImageActivity;
import com.selmedor.tyhz.ui.adapter.SelectImagesAdapter;
import com.selmedor.tyhz.ui.presenter.ReleaseDynamicPresenter;
import com.selmedor.tyhz.ui.view.ReleaseDynamicView;
import com.selmedor.tyhz.upload.UploadFileCallback;
import com.selmedor.tyhz.upload.UploadFileUtils;
import com.selmedor.tyhz.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ReleaseDynamicActivity extends BaseActivity implements ReleaseDynamicView {

    /**
     * Caps the selection; it also decides when the add slot is shown and how many images the
     * picker may return.
     */
    private static final int MAX_IMG_NUMBER = 9;
    /**
     * Request code for the camera launch, matched in onActivityResult.
     */
    private static final int REQUEST_CODE = 1000;

    @BindView(R.id.btnLeft)
    ImageView btnLeft;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvRight)
    TextView tvRight;
    @BindView(R.id.etContent)
    EditText etContent;
    @BindView(R.id.gridView)
    CustomGridView gridView;

    /**
     * Chosen images in display order; the index of each entry is the position its upload reports
     * back.
     */
    private List<ImageEntity> imageEntityList;
    /**
     * File the camera is asked to write to; set just before launching and read back in
     * onActivityResult.
     */
    private String imagePath;
    private ReleaseDynamicPresenter releaseDynamicPresenter;
    private SelectImagesAdapter selectImagesAdapter;
    /**
     * URLs of the current upload round; it counts toward completion and is cleared on upload or
     * publish failure.
     */
    private List<UploadImageEntity> uploadImageUrlList = new ArrayList<>();
    /**
     * Raised when an image upload fails, so the other callbacks of that round no longer count.
     */
    private int uploadRound;

    @Override
    protected void initView() {
        tvTitle.setText("发布动态");
        tvRight.setText("发布");
        tvRight.setTextColor(getResources().getColor(R.color.common_bg_color));
        tvRight.setVisibility(View.VISIBLE);
        imageEntityList = new ArrayList<>();
        selectImagesAdapter = new SelectImagesAdapter(this);
        // The grid starts with one empty entry, which is the add slot.
        selectImagesAdapter.addItem(new ImageEntity());
        gridView.setAdapter(selectImagesAdapter);
        releaseDynamicPresenter = new ReleaseDynamicPresenter(this);
    }

    @Override
    protected void initData() {
        selectImagesAdapter.setOnDeleteInterface(new SelectImagesAdapter.DeleteInterface() {
            @Override
            public void deleteImage(int pos) {
                // With nine images there is no add slot, so one is appended before removing; e.g.
                // nine images: adapter 9 items, then 10, then 9 with the slot at the end, while
                // the list drops to 8.
                if (imageEntityList.size() >= MAX_IMG_NUMBER) {
                    selectImagesAdapter.addItem(new ImageEntity());
                }
                selectImagesAdapter.removeItem(pos);
                imageEntityList.remove(pos);
            }

            @Override
            public void addImage(int pos) {
                // Only an entry with no URL, the add slot, opens the photo dialog; taps on chosen
                // images do nothing here.
                String imgUrl = selectImagesAdapter.getItem(pos).getImgUrl();
                if (TextUtils.isEmpty(imgUrl)) {
                    showPhotoDialog();
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_release_dynamic;
    }

    @OnClick({R.id.btnLeft, R.id.tvRight})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnLeft:
                animFinish();
                break;
            case R.id.tvRight:
                // With images, publishing waits for every upload to succeed; with none, the text
                // must be non-empty.
                if (imageEntityList.size() > 0) {
                    // The loading dialog is shown here and hidden in onFailure.
                    showLoadingDialog();
                    for (int i = 0; i < imageEntityList.size(); i++) {
                        // Each upload is passed its index so its URL can be put back in order
                        // later.
                        uploadImage(imageEntityList.get(i).getImgUrl(), i);
                    }
                } else {
                    if (TextUtils.isEmpty(etContent.getText())) {
                        ToastUtils.getInstance().showCenter("请选择你需要发布的动态");
                        return;
                    }

                    releaseDynamic();
                }
                break;
        }
    }


    public void showPhotoDialog() {
        final ShowPhotoDialog photoDialog = new ShowPhotoDialog(this);
        photoDialog.showAddDialog(false, new ShowPhotoDialog.OnAddListener() {
            @Override
            public void onTakingPictures() {
                try {
                    // A timestamped .jpg in the image folder; any exception while launching the
                    // camera ends in the permission toast.
                    imagePath = FileManagerUtils.getInstance().getImgFolder() + System.currentTimeMillis() + ".jpg";
                    AppUtils.letCamera(ReleaseDynamicActivity.this, imagePath, REQUEST_CODE);
                } catch (Exception e) {
                    ToastUtils.getInstance().showCenter("请开启拍照所需权限");
                    e.printStackTrace();
                }
            }

            @Override
            public void onLocalPhotoAlbum() {
                // Only the remaining slots can be picked, e.g. with 3 chosen the picker allows 6
                // more; the result comes back as a SELECT_ADD_IMG event.
                SelectImageActivity.startSelectImage(ReleaseDynamicActivity.this, MAX_IMG_NUMBER - imageEntityList.size(), true, EventBusConfig.SELECT_ADD_IMG);
            }

            @Override
            public void onShortVideo() {
            }
        });
    }

    public void uploadImage(String imgPath, final int position) {
        // Snapshot of the round this upload belongs to; its callbacks compare it with the current
        // uploadRound.
        int round = uploadRound;
        UploadFileUtils.getInstance().uploadImg(this, position, imgPath, new UploadFileCallback() {
            @Override
            public void onProgress(long currentSize, long totalSize) {
                Logger.d("upload_img-->>" + totalSize + "-->>" + currentSize);
            }

            @Override
            public void onSuccess(int position, String path) {
                // Results from a round cancelled by an earlier failure are dropped.
                if (round != uploadRound) return;
                uploadImageUrlList.add(new UploadImageEntity(position, path));
                // Publishing starts once the URL count equals the image count; e.g. with 3 images,
                // the third success calls releaseDynamic.
                if (uploadImageUrlList.size() == imageEntityList.size()) {
                    releaseDynamic();
                }
            }

            @Override
            public void onFailure() {
                if (round != uploadRound) return;
                // Raising the round makes the remaining callbacks of this batch ignored, and
                // clearing drops partial URLs, so a new tap on publish starts fresh.
                uploadRound++;
                uploadImageUrlList.clear();
                ToastUtils.getInstance().showCenter(getString(R.string.upload_img_error));
                hideLoadingDialog();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful camera result is used; a cancelled capture leaves the selection
        // unchanged.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE) {
            ImageEntity imageEntity = new ImageEntity();
            imageEntity.setImgUrl(imagePath);
            imageEntityList.add(imageEntity);

            // The adapter is rebuilt from the list, and the add slot comes back only while under
            // the cap.
            selectImagesAdapter.clear();
            selectImagesAdapter.setList(imageEntityList);
            if (imageEntityList.size() < MAX_IMG_NUMBER) {
                selectImagesAdapter.addItem(new ImageEntity());
            }
        }
    }

    @Override
    public void onMainEvent(EventBusEntity busEntity) {
        super.onMainEvent(busEntity);

        // Images picked in SelectImageActivity
        if (busEntity.getType() == EventBusConfig.SELECT_ADD_IMG) {
            // The event data is cast unchecked and must be a List of ImageEntity.
            List<ImageEntity> listSelect = (List<ImageEntity>) busEntity.getData();
            imageEntityList.addAll(listSelect);
            selectImagesAdapter.clear();
            selectImagesAdapter.setList(imageEntityList);
            if (imageEntityList.size() < MAX_IMG_NUMBER) {
                selectImagesAdapter.addItem(new ImageEntity());
            }
        }
    }

    @Override
    public void releaseDynamic() {
        // Uploads finish in any order; restore the selection order before joining the URLs
        Collections.sort(uploadImageUrlList, (o1, o2) -> o1.getPosition() - o2.getPosition());
        // On the text-only path the URL list is empty, so getImageUrls returns "".
        releaseDynamicPresenter.releaseDynamic(etContent.getText().toString().trim(), getImageUrls(), PreferencesUtils.getStringValues(this, "token"));
    }

    /**
     * Joins URLs with commas and no trailing comma, e.g. a, b, c gives "a,b,c"; an empty list
     * gives "".
     */
    private String getImageUrls() {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < uploadImageUrlList.size(); i++) {
            stringBuilder.append(uploadImageUrlList.get(i).getImgUrl());
            if (i != uploadImageUrlList.size() - 1) {
                stringBuilder.append(",");
            }
        }

        return stringBuilder.toString();
    }

    @Override
    public void releaseSuccess() {
        ToastUtils.getInstance().showCenter(getString(R.string.release_dynamic_success));
        // REFRESH_DYNAMIC is broadcast before closing so listening screens can reload.
        EventBusUtils.getInstance().sendMessage(EventBusConfig.REFRESH_DYNAMIC);
        animFinish();
    }

    @Override
    public void releaseFailed(ApiException e) {
        // Without this clear, a retry would add URLs on top of the old ones and the size check in
        // onSuccess could never match.
        uploadImageUrlList.clear();
        ExitUtils.exitCode(this, e);
    }

    @Override
    public void destroy() {
        super.destroy();
        releaseDynamicPresenter.clearView();
    }
}
