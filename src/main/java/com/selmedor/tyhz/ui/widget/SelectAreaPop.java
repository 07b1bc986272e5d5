/*
 * Shows a two-column region picker popup below an anchor view. The left list holds a placeholder
 * entry with code "0" plus provinces, and the right list holds a placeholder or the cities loaded
 * by XmlUtils. The codes passed to showAtLocation seed firstCode and secondCode. A tap in the left
 * list replaces firstCode and reloads the right list. A tap in the right list reports both codes
 * and the tapped name, then closes the popup, which also triggers onDismiss.
 */
package com.selmedor.tyhz.ui.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.selmedor.tyhz.R;
import com.selmedor.tyhz.entity.AreaEntity;
import com.selmedor.tyhz.ui.adapter.SelectAreaAdapter;
import com.selmedor.tyhz.utils.XmlUtils;

import java.util.List;

public class SelectAreaPop {

    private ListView oneListView;
    private ListView twoListView;
    private SelectAreaAdapter oneSelectItemAdapter;
    private SelectAreaAdapter twoSelectItemAdapter;
    private View otherView;
    private PopupWindow popupWindow;
    private Activity activity;
    /**
     * Current left-column code. Code "0" marks the placeholder entry, and re-tapping the entry
     * that already has this code does nothing.
     */
    private String firstCode;
    /**
     * Set by showAtLocation and overwritten by a right-column tap just before the codes are
     * reported.
     */
    private String secondCode;
    /**
     * Placeholder entries with code "0", rebuilt on every showAtLocation call. secondEmptyEntity
     * is reused when the placeholder is picked on the left.
     */
    private AreaEntity firstEmptyEntity;
    private AreaEntity secondEmptyEntity;


    public SelectAreaPop(Activity activity, OnSelectItemClickListener onSelectItemClickListener) {

        this.activity = activity;
        View view = activity.getLayoutInflater()
                .inflate(R.layout.common_select_two_pop, null);
        oneListView = view.findViewById(R.id.oneListView);
        twoListView = view.findViewById(R.id.twoListView);
        otherView = view.findViewById(R.id.otherView);
        oneSelectItemAdapter = new SelectAreaAdapter(activity);
        oneListView.setAdapter(oneSelectItemAdapter);

        twoSelectItemAdapter = new SelectAreaAdapter(activity);
        twoListView.setAdapter(twoSelectItemAdapter);
        otherView.setOnClickListener(v -> {
            if (isShow()) {
                popupWindow.dismiss();
            }
        });
        // If the tapped code equals firstCode, nothing changes, so the right list keeps its
        // contents and any scroll position.
        oneListView.setOnItemClickListener((parent, v, position, id) -> {

            AreaEntity item = oneSelectItemAdapter.getItem(position);

            if (!TextUtils.equals(firstCode, item.getCode())) {

                List<AreaEntity> listData = oneSelectItemAdapter.getListData();
                for (AreaEntity areaEntity : listData) {
                    areaEntity.setSelect(false);
                }
                AreaEntity areaEntity = oneSelectItemAdapter.getItem(position);
                firstCode = areaEntity.getCode();
                areaEntity.setSelect(true);
                oneSelectItemAdapter.notifyDataSetChanged();
                twoSelectItemAdapter.clear();
                // Picking the left placeholder leaves only the right placeholder, with its flag
                // cleared because it may still be marked from a show with both codes "0". Any
                // other province loads its cities with "0" in the slot where showAtLocation passes
                // the stored second code.
                if ("0".equals(firstCode)) {
                    secondEmptyEntity.setSelect(false);
                    twoSelectItemAdapter.addItem(secondEmptyEntity);
                } else {
                    twoSelectItemAdapter.setList(XmlUtils.getInstance().getCityList(activity, firstCode, "0"));
                }

            }
        });

        // The right column sets no select flags. It reports firstCode as currently held, the
        // tapped code and the tapped name, then dismisses, so onSelect always precedes onDismiss.
        twoListView.setOnItemClickListener((parent, v, position, id) -> {
            AreaEntity areaEntity = twoSelectItemAdapter.getItem(position);
            secondCode = areaEntity.getCode();
            if (onSelectItemClickListener != null) {
                onSelectItemClickListener.onSelect(firstCode, secondCode, areaEntity.getName());
            }
            dismiss();
        });

        popupWindow = new PopupWindow();
        popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), (Bitmap) null));
        popupWindow.setAnimationStyle(R.style.anim_menu_top_bar);
        popupWindow.setOnDismissListener(() -> {

            if (onSelectItemClickListener != null) {

                onSelectItemClickListener.onDismiss();

            }
        });

    }

    /**
     * Both adapters are cleared and the popup is rebuilt from the given codes, so state from an
     * earlier show does not carry over.
     */
    public void showAtLocation(String firstCode, String secondCode, View parent) {

        this.firstCode = firstCode;
        this.secondCode = secondCode;

        oneSelectItemAdapter.clear();
        twoSelectItemAdapter.clear();

        firstEmptyEntity = new AreaEntity();
        firstEmptyEntity.setName("地区");
        firstEmptyEntity.setCode("0");

        // The left placeholder is marked only when firstCode is "0". Marking of a province is left
        // to the list returned by getProvinceList, which receives firstCode.
        if ("0".equals(firstCode)) {
            firstEmptyEntity.setSelect(true);
        }
        // The placeholder is added before the province list is set.
        oneSelectItemAdapter.addItem(firstEmptyEntity);

        List<AreaEntity> provinceList = XmlUtils.getInstance().getProvinceList(activity, firstCode);

        secondEmptyEntity = new AreaEntity();
        secondEmptyEntity.setName("地区");
        secondEmptyEntity.setCode("0");

        // Example: with firstCode "0" and secondCode "0" both placeholders are marked. With
        // firstCode non-zero and secondCode "0" the right placeholder is shown unmarked.
        if ("0".equals(firstCode) && "0".equals(secondCode)) {
            secondEmptyEntity.setSelect(true);
        }
        oneSelectItemAdapter.setList(provinceList);
        // When secondCode is "0" the right list holds only the placeholder, even if firstCode
        // names a province. Otherwise the cities are loaded with both stored codes.
        if ("0".equals(secondCode)) {
            twoSelectItemAdapter.addItem(secondEmptyEntity);
        } else {
            twoSelectItemAdapter.setList(XmlUtils.getInstance().getCityList(activity, firstCode, secondCode));
        }

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.N) {
            popupWindow.showAsDropDown(parent, 0, 0, Gravity.BOTTOM);
        } else {
            // showAsDropDown misplaces the popup on API 24, so position it by screen location
            popupWindow.getContentView().measure(0,0);
            int[] loc = new int[2];
            parent.getLocationOnScreen(loc);
            // x is 0 for the full-width window, and y is the anchor's bottom edge on screen, which
            // matches the dropdown branch's zero offset.
            popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, 0, loc[1] + parent.getHeight());
        }
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * Returns false when there is no window rather than throwing.
     */
    public boolean isShow() {
        if (popupWindow != null) {
            return popupWindow.isShowing();
        }
        return false;
    }

    public interface OnSelectItemClickListener {


        void onDismiss();

        void onSelect(String firstCode, String secondCode, String name);


    }
}
