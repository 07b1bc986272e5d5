/*
 * Shows a two-column drop-down for picking an industry: the left list is filled with a code-0
 * entry and the first-level entries from XmlUtils, and the right list holds second-level entries
 * for the chosen first-level code. showAtLocation must run before any click, because it fills both
 * lists and creates the code-0 entries that the click handlers reuse. A left click moves the
 * selection and reloads the right list. A right click reports both codes and the item's name, then
 * closes the window. Any close ends in the listener's onDismiss.
 */
package com.selmedor.tyhz.ui.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.selmedor.tyhz.R;
import com.selmedor.tyhz.entity.IndustryEntity;
import com.selmedor.tyhz.ui.adapter.SelectIndustryAdapter;
import com.selmedor.tyhz.utils.XmlUtils;

import java.util.List;

/**
 * @Description:选择行业pop
 */

public class SelectIndustryPop {
    private View otherView;
    private ListView oneListView;
    private ListView twoListView;
    private PopupWindow popupWindow;
    private SelectIndustryAdapter oneSelectItemAdapter;
    private SelectIndustryAdapter twoSelectItemAdapter;
    private Activity activity;
    //选择的一级code
    private int firstCode;
    //二级code
    private int secondCode;
    /**
     * Code-0 entries rebuilt on each show; the second one is also put back into the right list by
     * the left click handler, so it must exist before the first click.
     */
    private IndustryEntity industryFirstEmptyEntity;
    private IndustryEntity industrySecondEmptyEntity;

    /**
     * 选择之后的回调
     */
    public interface OnSelectItemClickListener {
        void onSelect(int firstCode, int secondCode, String secondName);

        /**
         * Called from the PopupWindow dismiss listener, so it fires for outside touches, otherView
         * taps and right-list picks alike.
         */
        void onDismiss();
    }

    /**
     * set OnSelectItemClickListener
     *
     * @param onSelectItemClickListener
     */
    public SelectIndustryPop(Activity activity, final OnSelectItemClickListener onSelectItemClickListener) {
        this.activity = activity;
        // Inflated without a parent; the window size comes from the PopupWindow constructor below,
        // full width and content height.
        View view = activity.getLayoutInflater().inflate(R.layout.common_select_two_pop, null);
        oneListView = view.findViewById(R.id.oneListView);
        twoListView = view.findViewById(R.id.twoListView);
        otherView = view.findViewById(R.id.otherView);
        oneSelectItemAdapter = new SelectIndustryAdapter(activity);
        oneListView.setAdapter(oneSelectItemAdapter);

        twoSelectItemAdapter = new SelectIndustryAdapter(activity);
        twoListView.setAdapter(twoSelectItemAdapter);

        otherView.setOnClickListener(v -> {
            if (isShow()) popupWindow.dismiss();
        });
        oneListView.setOnItemClickListener((parent, itemView, position, id) -> {
            IndustryEntity clickedEntity = oneSelectItemAdapter.getItem(position);
            // Entity codes are strings parsed with Integer.parseInt, so a non-numeric code throws
            // here. Clicking the entry already chosen changes nothing: with firstCode 3 and
            // clicked code "3", both lists stay as they are.
            if (firstCode != Integer.parseInt(clickedEntity.getCode())) {
                // Every flag is cleared first, so only the clicked entry ends up marked.
                List<IndustryEntity> mlst = oneSelectItemAdapter.getListData();
                for (IndustryEntity m : mlst) {
                    m.setSelect(false);
                }

                IndustryEntity industryEntity = oneSelectItemAdapter.getItem(position);
                firstCode = Integer.parseInt(industryEntity.getCode());
                industryEntity.setSelect(true);
                oneSelectItemAdapter.notifyDataSetChanged();

                twoSelectItemAdapter.clear();
                // Code 0 has no children, so the right list gets only the reused code-0 entry,
                // unmarked; any other code loads its children with 0 passed as the second code.
                if (firstCode == 0) {
                    industrySecondEmptyEntity.setSelect(false);
                    twoSelectItemAdapter.addItem(industrySecondEmptyEntity);
                } else {
                    twoSelectItemAdapter.setList(XmlUtils.getInstance().getSecondIndustry(activity, firstCode, 0));
                }

            }
        });
        twoListView.setOnItemClickListener((parent, itemView, position, id) -> {
            IndustryEntity industryEntity = twoSelectItemAdapter.getItem(position);
            //存code
            secondCode = Integer.parseInt(industryEntity.getCode());
            if (onSelectItemClickListener != null)
                onSelectItemClickListener.onSelect(firstCode, secondCode, industryEntity.getName());
            // Closing here runs onDismiss right after onSelect.
            dismiss();
        });
        popupWindow = new PopupWindow();
        // Full width, content height, placed later by showAtLocation.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null, empty background drawable, which PopupWindow needs for outside-touch and
        // back-key handling on older Android versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), (Bitmap) null));
        popupWindow.setAnimationStyle(R.style.anim_menu_top_bar);
        popupWindow.setOnDismissListener(() -> {
            if (onSelectItemClickListener != null) {
                onSelectItemClickListener.onDismiss();
            }
        });
    }

    /**
     * 显示popupWindow
     *
     * @param firstCode     选择的一级标题
     * @param secondCode    选择的二级标题
     * @param parent        参考view
     */
    public void showAtLocation(int firstCode, int secondCode, View parent) {
        // Both codes are stored in the fields. Both lists are rebuilt on every show,
        // which discards selection flags from earlier shows.
        this.firstCode = firstCode;
        this.secondCode = secondCode;
        //清空原来的数据
        oneSelectItemAdapter.clear();
        twoSelectItemAdapter.clear();

        industryFirstEmptyEntity = new IndustryEntity();
        industryFirstEmptyEntity.setName("不限行业");
        industryFirstEmptyEntity.setCode("0");
        // The code-0 entries start marked only when both codes are 0; for example, (0, 5) leaves
        // both unmarked.
        if (firstCode == 0 && secondCode == 0) {
            industryFirstEmptyEntity.setSelect(true);
        }
        oneSelectItemAdapter.addItem(industryFirstEmptyEntity);
        List<IndustryEntity> oneLst = XmlUtils.getInstance().getFirstIndustry(activity, firstCode);
        industrySecondEmptyEntity = new IndustryEntity();
        industrySecondEmptyEntity.setName("不限行业");
        industrySecondEmptyEntity.setCode("0");
        if (firstCode == 0 && secondCode == 0) {
            industrySecondEmptyEntity.setSelect(true);
        }
        oneSelectItemAdapter.setList(oneLst);
        // A second code of 0 shows just the code-0 entry on the right; any other value loads the
        // children of firstCode, with secondCode passed along.
        if (secondCode == 0) {
            twoSelectItemAdapter.addItem(industrySecondEmptyEntity);
        } else {
            twoSelectItemAdapter.setList(XmlUtils.getInstance().getSecondIndustry(activity, firstCode, secondCode));
        }


        // Focusable plus outside-touchable lets a tap outside or the back key close the window.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        //Android 7.0 上按坐标显示在参考view下方
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.N) {
            popupWindow.showAsDropDown(parent, 0, 0, Gravity.BOTTOM);
        } else {
            popupWindow.getContentView().measure(0, 0);
            int[] location = new int[2];
            //获取在屏幕上的绝对坐标
            parent.getLocationOnScreen(location);
            popupWindow.showAtLocation(parent,
                    Gravity.NO_GRAVITY, 0, location[1] + parent.getHeight());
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
}
