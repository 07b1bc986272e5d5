/*
 * Shows a full-screen bottom sheet listing the bank cards given to the constructor, with one
 * selection the user can move. Each click on a different row clears the old row's flag, marks the
 * new one, refreshes the list and hands the new card to the listener. The sheet stays open after a
 * pick until outView is tapped or dismiss is called. Showing dims the activity window to 0.5
 * alpha, and the dismiss listener restores 1.0.
 */
package com.selmedor.tyhz.ui.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.selmedor.tyhz.R;
import com.selmedor.tyhz.entity.BankCardEntity;
import com.selmedor.tyhz.ui.adapter.BankCardPopAdapter;

import java.util.List;

/**
 * @Description:显示银行卡
 */

public class ShowBankCardPop {
    private ListView listView;
    private Activity activity;
    private PopupWindow popupWindow;
    private BankCardPopAdapter bankCardPopAdapter;
    /**
     * Starts at 0, so row 0 is treated as the selected row until the first click, whatever its
     * flag says.
     */
    private int selectPosition = 0;

    /**
     * 选择之后的回调
     */
    public interface OnItemClickListener {
        void onClick(BankCardEntity bankCardEntity);
    }

    /**
     * set OnSelectItemClickListener
     *
     * @param onItemClickListener
     */
    public ShowBankCardPop(final Activity activity, @NonNull List<BankCardEntity> list, final OnItemClickListener onItemClickListener) {
        this.activity = activity;
        View view = LayoutInflater.from(activity).inflate(R.layout.common_bank_card_pop, null);
        listView = view.findViewById(R.id.listView);
        bankCardPopAdapter = new BankCardPopAdapter(activity);
        bankCardPopAdapter.setList(list);
        listView.setAdapter(bankCardPopAdapter);
        View outView = view.findViewById(R.id.outView);
        //点击空白处消失
        outView.setOnClickListener(v -> dismiss());
        listView.setOnItemClickListener((parent, itemView, position, id) -> {
            // Tapping the current row does nothing and fires no callback. With selectPosition 0,
            // tapping row 2 clears row 0, marks row 2, stores 2 and passes row 2's card.
            if (position != selectPosition) {
                bankCardPopAdapter.getItem(selectPosition).setSelect(false);
                bankCardPopAdapter.getItem(position).setSelect(true);
                selectPosition = position;
                bankCardPopAdapter.notifyDataSetChanged();
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(bankCardPopAdapter.getItem(selectPosition));
                }
            }
        });

        // Full screen, so outView covers the area around the list and closes the sheet when
        // tapped.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), (Bitmap) null));
        popupWindow.setAnimationStyle(R.style.anim_menu_bottom_bar);
    }

    /**
     * 显示popupWindow
     */
    public void showAtLocation() {
        //设置弹出窗口的背景不透明度
        popupWindow.setOnDismissListener(() -> backgroundAlpha(1.0f));
        // Anchored to the decor view at the bottom edge with no offset.
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        //设置弹出窗口的背景不透明度
        backgroundAlpha(0.5f);
        // These flags are set after the window is already showing, so they only apply once
        // update() runs.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // Every version except 7.0 calls update(), which applies the focus and outside-touch flags
        // to the open window.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.N) {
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
        // Alpha applies to the whole activity window, from 0 (clear) to 1 (opaque).
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        activity.getWindow().setAttributes(lp);
    }
}
