/*
 * Shows a full-width single-choice list popup below an anchor view and reports the chosen
 * HallSelectItemEntity. The constructor builds the window once. Each showAtLocation call reloads
 * the adapter with the caller's list. Tapping an item clears every select flag, marks the tapped
 * item, notifies onSelect, refreshes the list and closes the popup. Every dismissal then triggers
 * onDismiss, whether it comes from an item tap, the otherView area or an outside touch.
 */
package com.selmedor.tyhz.ui.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.selmedor.tyhz.R;
import com.selmedor.tyhz.entity.HallSelectItemEntity;
import com.selmedor.tyhz.ui.adapter.HallSelectItemAdapter;

import java.util.List;

public class HallSelectPop {

    private HallSelectItemAdapter hallSelectItemAdapter;
    private ListView listView;
    private View otherView;
    private PopupWindow popupWindow;
    private Activity activity;

    /**
     * The listener is captured by the lambdas below and may be null; every call through it is
     * guarded.
     */
    public HallSelectPop(Activity activity, OnSelectItemClickListener onSelectItemClickListener) {

        this.activity = activity;
        View view = activity.getLayoutInflater()
                .inflate(R.layout.common_hall_select_pop, null);
        listView = view.findViewById(R.id.listView);
        otherView = view.findViewById(R.id.otherView);
        hallSelectItemAdapter = new HallSelectItemAdapter(activity);
        listView.setAdapter(hallSelectItemAdapter);
        // A tap on otherView closes the popup, and like any other close it reaches the onDismiss
        // callback.
        otherView.setOnClickListener(v -> {
            if (isShow()) {
                popupWindow.dismiss();
            }
        });
        // Selection is exclusive: every entity in the adapter is unmarked and then only the tapped
        // one is marked. The flags are set on the adapter's entity objects, so a caller holding
        // the same objects sees the change.
        listView.setOnItemClickListener((parent, v, position, id) -> {
            List<HallSelectItemEntity> listData = hallSelectItemAdapter.getListData();
            for (HallSelectItemEntity entity : listData) {
                entity.setSelect(false);
            }
            HallSelectItemEntity hallSelectItemEntity = hallSelectItemAdapter.getItem(position);
            hallSelectItemEntity.setSelect(true);
            if (onSelectItemClickListener != null) {
                // onSelect runs before dismiss(), so the listener always gets onSelect first and
                // onDismiss second for an item tap.
                onSelectItemClickListener.onSelect(hallSelectItemEntity);
            }
            hallSelectItemAdapter.notifyDataSetChanged();
            dismiss();
        });
        popupWindow = new PopupWindow();
        popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), (Bitmap) null));
        popupWindow.setAnimationStyle(R.style.anim_menu_top_bar);
        // This callback fires on every close path, including outside touches enabled by
        // setOutsideTouchable, and not just after a selection.
        popupWindow.setOnDismissListener(() -> {

            if (onSelectItemClickListener != null) {

                onSelectItemClickListener.onDismiss();

            }
        });

    }

    /**
     * The adapter is cleared first, so a null listData shows an empty list instead of the previous
     * contents.
     */
    public void showAtLocation(List<HallSelectItemEntity> listData, View parent) {
        hallSelectItemAdapter.clear();
        if (listData != null) {
            hallSelectItemAdapter.setList(listData);
        }
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.N) {
            // The arguments are anchor, x offset, y offset and gravity.
            popupWindow.showAsDropDown(parent, 0, 0, Gravity.BOTTOM);
        } else {
            // showAsDropDown misplaces the popup on API 24, so position it by screen location
            popupWindow.getContentView().measure(0,0);
            int[] loc = new int[2];
            parent.getLocationOnScreen(loc);
            // x is 0 because the window is MATCH_PARENT wide. y is the anchor's on-screen bottom,
            // which matches the dropdown placement with no offset.
            popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, 0, loc[1] + parent.getHeight());
        }
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    public boolean isShow() {
        if (popupWindow != null) {
            return popupWindow.isShowing();
        }
        return false;
    }

    public interface OnSelectItemClickListener {


        void onDismiss();

        void onSelect(HallSelectItemEntity hallSelectItemEntity);


    }
}
