/*
 * Shows a small three-button popup menu under an anchor view and forwards each tap to an optional
 * listener. The constructor inflates the layout and wires the buttons once. Each later
 * showAtDropDown call measures the content and places it so the popup's right edge sits a fixed
 * 30dp right of the anchor's left edge. On API 24 the position is worked out from screen
 * coordinates, and on every other level it is relative to the anchor.
 */
package com.selmedor.tyhz.ui.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.caltania.library.utils.DensityUtil;
import com.selmedor.tyhz.R;

public class AddFriendPop {

    private LinearLayout btnScan;
    private LinearLayout btnGroup;
    private LinearLayout btnGroupList;
    private Activity activity;
    private PopupWindow popupWindow;
    private OnItemClickListener onItemClickListener;
    /**
     * The listener can be set or replaced at any time, because the click handlers read the field
     * when a tap happens rather than capturing it at construction.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    public AddFriendPop(Activity activity){
        this.activity = activity;
        View view = activity.getLayoutInflater()
                .inflate(R.layout.common_add_friend_pop, null);
        btnScan = view.findViewById(R.id.btnScan);
        btnGroup = view.findViewById(R.id.btnGroup);
        btnGroupList = view.findViewById(R.id.btnGroupList);
        // Each handler closes the popup before it notifies the listener, so a listener that opens
        // another screen finds the menu already gone. A null listener only closes the popup.
        btnScan.setOnClickListener(v -> {
            dismiss();
            if (onItemClickListener != null){
                onItemClickListener.onClickScan();
            }
        });
        btnGroup.setOnClickListener(v -> {
            dismiss();
            if (onItemClickListener != null){
                onItemClickListener.onClickGroup();
            }
        });
        btnGroupList.setOnClickListener(v -> {
            dismiss();
            if (onItemClickListener != null){
                onItemClickListener.onClickGroupList();
            }
        });
        popupWindow = new PopupWindow();
        popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // An empty BitmapDrawable gives the window a non-null background that draws nothing.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), (Bitmap) null));
    }
    public void showAtDropDown(View v) {
        // Measuring with 0,0 (unspecified) yields the content's natural width even before the
        // popup has been shown. The placement below needs that width.
        popupWindow.getContentView().measure(0,0);
        int measuredWidth = popupWindow.getContentView().getMeasuredWidth();
        // Example: at density 2 the offset is 60px, and if the content measures 300px the x offset
        // is 60-300 = -240. That places the popup 240px left of the anchor's left edge, so its
        // right edge ends 60px right of it.
        int offset = DensityUtil.dip2px(activity,30);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.N) {
            popupWindow.showAsDropDown(v,offset - measuredWidth , 10);
        } else {
            // showAsDropDown misplaces the popup on API 24, so position it by screen location
            int[] loc = new int[2];
            v.getLocationOnScreen(loc);
            // Here the same x offset is applied to the anchor's on-screen left edge, and y is the
            // anchor's bottom plus 10px. This matches the dropdown branch, which uses a 10px gap
            // below the anchor.
            popupWindow.showAtLocation(v, Gravity.NO_GRAVITY,  loc[0] - measuredWidth +offset , loc[1] + v.getHeight() + 10);
        }
    }
    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }
    /**
     * Returns false rather than throwing if the window was never created.
     */
    public boolean isShow() {
        if (popupWindow != null) {
            return  popupWindow.isShowing();
        }
        return false;
    }
    public interface OnItemClickListener {
        void onClickScan();
        void onClickGroup();
        void onClickGroupList();
    }
}
