/*
 * A bottom sheet offering camera, an optional short video and album choices. It is built once in
 * the constructor and reused through showAddDialog. Each choice dismisses the dialog and then
 * calls the listener from the latest showAddDialog. Cancel only dismisses.
 */
package com.caltania.library.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.kwz.library.R;

/**
 * 底部弹出的添加图片选择框：拍照、小视频（可选）、从相册选择、取消。
 * 选择任一项后先关闭，再回调 OnAddListener。
 */
public class ShowPhotoDialog extends Dialog {

    private View btnShortVideo;
    private View lineShortVideo;
    private OnAddListener onAddListener;

    public ShowPhotoDialog(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // This must come before setContentView, because requesting a window feature after the
        // content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_photo);
        Window window = getWindow();
        // A transparent window background drops the default dialog frame so only the layout's own
        // shape shows.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setGravity(Gravity.BOTTOM);
        // Called after setContentView so the window spans the full screen width and wraps the
        // content height at the bottom.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        btnShortVideo = findViewById(R.id.btnPhotoShortVideo);
        lineShortVideo = findViewById(R.id.linePhotoShortVideo);
        findViewById(R.id.btnPhotoTakingPictures).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // With a null listener, choosing an option only closes the dialog.
                if (onAddListener != null) onAddListener.onTakingPictures();
            }
        });
        btnShortVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onAddListener != null) onAddListener.onShortVideo();
            }
        });
        findViewById(R.id.btnPhotoLocalAlbum).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onAddListener != null) onAddListener.onLocalPhotoAlbum();
            }
        });
        findViewById(R.id.btnPhotoCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * @param flag          是否显示小视频选项
     * @param onAddListener 选择回调
     */
    public void showAddDialog(boolean flag, OnAddListener onAddListener) {
        // Replaces any earlier listener, so a reused dialog reports only to its latest caller.
        this.onAddListener = onAddListener;
        // The divider follows the short-video button so that no stray separator remains when the
        // button is hidden.
        btnShortVideo.setVisibility(flag ? View.VISIBLE : View.GONE);
        lineShortVideo.setVisibility(flag ? View.VISIBLE : View.GONE);
        show();
    }

    public interface OnAddListener {
        /**
         * 拍照
         */
        void onTakingPictures();

        /**
         * 小视频
         */
        void onShortVideo();

        /**
         * 从相册选择
         */
        void onLocalPhotoAlbum();
    }
}
