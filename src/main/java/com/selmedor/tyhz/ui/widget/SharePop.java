/*
 * Shows a full-screen bottom sheet with a horizontal row of share targets and sends the content
 * given to showAtLocation through ShareUtils. showAtLocation stores the title, text, link, image
 * id and trends id in fields that the item click handler reads later, so it must run before a
 * target can be tapped. While the sheet is open, the activity window is dimmed to alpha 0.5, and
 * the dismiss listener restores 1.0. Only a successful share reaches OnShareResultListener; errors
 * and cancels just show a toast.
 */
package com.selmedor.tyhz.ui.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.caltania.library.adapter.OnItemClickListener;
import com.caltania.umeng.share.ShareUtils;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.selmedor.tyhz.R;
import com.selmedor.tyhz.entity.ShareEntity;
import com.selmedor.tyhz.ui.adapter.SharePopRecyclerAdapter;
import com.selmedor.tyhz.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:分享pop
 */

public class SharePop {
    //动态id
    private String trends_id;
    private RecyclerView recyclerView;
    //点击空白处消失
    private View outView;
    //标题
    private String[] titles = {"微信", "朋友圈", "微博"};
    //图标
    private int[] imgRes = {R.mipmap.wx_share, R.mipmap.wxf_share, R.mipmap.wb_share};
    private PopupWindow popupWindow;
    /**
     * One entry per title, filled once in the constructor and never changed afterwards.
     */
    private List<ShareEntity> shareList = new ArrayList<>();
    private Activity activity;
    private String title;
    private String content;
    private String url;
    /**
     * These share fields are overwritten on every show, so a tap always uses the latest show's
     * values.
     */
    private int imgResId;

    /**
     * 选择之后的回调
     */
    public interface OnShareResultListener {
        /**
         * Receives the trends id stored by the most recent showAtLocation, not the one current
         * when sharing began.
         */
        void onSuccess(String trendsId);
    }

    /**
     * set OnSelectItemClickListener
     *
     * @param shareResultListener
     */
    public SharePop(final Activity activity, final OnShareResultListener shareResultListener) {
        // titles and imgRes are parallel arrays: index i gives row i its label and icon. The click
        // handler maps the same index to a SHARE_MEDIA value, so all three must keep one order.
        for (int i = 0; i < titles.length; i++) {
            ShareEntity shareEntity = new ShareEntity();
            shareEntity.setName(titles[i]);
            shareEntity.setImgRes(imgRes[i]);
            shareList.add(shareEntity);
        }

        this.activity = activity;
        View popupWindowView = LayoutInflater.from(activity).inflate(R.layout.common_share_popup, null);
        recyclerView = popupWindowView.findViewById(R.id.recyclerView);
        outView = popupWindowView.findViewById(R.id.outView);

        // Horizontal, not reversed, so row 0 sits leftmost.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        SharePopRecyclerAdapter sharePopRecyclerAdapter = new SharePopRecyclerAdapter(activity);
        sharePopRecyclerAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                SHARE_MEDIA share_media = null;
                // Position follows the order of titles: 0 WEIXIN, 1 WEIXIN_CIRCLE, 2 SINA.
                switch (position) {
                    case 0:
                        share_media = SHARE_MEDIA.WEIXIN;
                        break;
                    case 1:
                        share_media = SHARE_MEDIA.WEIXIN_CIRCLE;
                        break;
                    case 2:
                        share_media = SHARE_MEDIA.SINA;
                        break;
                    default:
                        break;
                }
                // Uses the fields from the latest show; the outcome arrives through the
                // UMShareListener callbacks below, not as a return value.
                ShareUtils.getInstance().share(activity, share_media, title, content,
                        url, imgResId, new UMShareListener() {
                            @Override
                            public void onStart(SHARE_MEDIA share_media) {
                            }

                            @Override
                            public void onResult(SHARE_MEDIA share_media) {
                                // Success is the only path that reports back to the caller, after
                                // the toast.
                                ToastUtils.getInstance().showCenter("分享成功");
                                if (shareResultListener != null) {
                                    shareResultListener.onSuccess(trends_id);
                                }
                            }

                            @Override
                            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                ToastUtils.getInstance().showCenter("分享失败");
                            }

                            @Override
                            public void onCancel(SHARE_MEDIA share_media) {
                                ToastUtils.getInstance().showCenter("取消成功");
                            }
                        });
                // Called as soon as share returns, not from the result callbacks, so the sheet
                // does not wait for the outcome.
                dismiss();
            }

            @Override
            public void onItemLongClick(View v, int position) {
            }
        });
        //点击空白处消失
        outView.setOnClickListener(v -> dismiss());
        //设置列表
        sharePopRecyclerAdapter.setList(shareList);
        recyclerView.setAdapter(sharePopRecyclerAdapter);
        // Full screen in both directions, so outView fills the area around the row and catches
        // taps meant to close the sheet.
        popupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setAnimationStyle(R.style.anim_menu_bottom_bar);
    }

    /**
     * 显示popupWindow
     *
     * @param title     标题
     * @param content   内容
     * @param url
     * @param imgResId  图片Id
     * @param trendsId
     */
    public void showAtLocation(String title, String content, String url, int imgResId, String trendsId) {
        this.trends_id = trendsId;
        this.title = title;
        this.content = content;
        this.url = url;
        this.imgResId = imgResId;
        //设置弹出窗口的背景不透明度
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1.0f);
            }
        });
        popupWindow.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), (Bitmap) null));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // Anchored to the decor view with bottom gravity and zero offsets, so the sheet rises from
        // the screen's bottom edge.
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        //设置弹出窗口的背景不透明度
        backgroundAlpha(0.5f);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            popupWindow.update();
        }
    }

    /**
     * 消失
     */
    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * 是否显示
     *
     * @return
     */
    public boolean isShow() {
        if (popupWindow != null) {
            return popupWindow.isShowing();
        }
        return false;
    }

    /**
     * 设置窗口透明度
     * 0.0~1之间，1为不透明
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window, so 0.5 dims everything behind the sheet.
        // Any exception is printed and swallowed, so showing and dismissing still go on.
        try {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = bgAlpha; //0.0-1.0
            activity.getWindow().setAttributes(lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
