package com.caltania.library.widget.wheel;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.caltania.library.entity.CodeItem;
import com.kwz.library.R;

import java.util.List;

/**
 * WheelView 的适配器：每一项用 itemResource 布局显示，itemTextResource 的 TextView 显示 title，
 * chooseStatus 为 1 的项以选中颜色显示。
 *
 * @param <T> 数据项
 */
public class ArrayWheelAdapter<T extends CodeItem> {

    private Context context;
    private List<T> items;
    private int itemResource;
    private int itemTextResource;
    private final DataSetObservable dataSetObservable = new DataSetObservable();

    /**
     * @param context          上下文
     * @param items            数据
     * @param itemResource     每一项的布局
     * @param itemTextResource 布局里显示 title 的 TextView id
     */
    public ArrayWheelAdapter(Context context, List<T> items, int itemResource, int itemTextResource) {
        this.context = context;
        this.items = items;
        this.itemResource = itemResource;
        this.itemTextResource = itemTextResource;
    }

    /**
     * @return 第 index 项，超出范围时为 null
     */
    public T getItemText(int index) {
        if (index >= 0 && index < items.size()) {
            return items.get(index);
        }
        return null;
    }

    public int getItemsCount() {
        return items.size();
    }

    /**
     * 数据（如 chooseStatus）改变后调用，滚轮按新数据重画
     */
    public void notifyDataChangedEvent() {
        dataSetObservable.notifyChanged();
    }

    /**
     * 第 index 项的 View；convertView 不为空时复用它
     */
    View getItem(int index, View convertView) {
        // Inflated against a throwaway parent so the root keeps its layout_height.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(itemResource, new FrameLayout(context), false);
        TextView textView = view.findViewById(itemTextResource);
        T item = items.get(index);
        textView.setText(item.getTitle());
        textView.setTextColor(ContextCompat.getColor(context,
                item.getChooseStatus() == 1 ? R.color.widget_wheel_selected : R.color.widget_wheel_normal));
        return view;
    }

    void registerDataSetObserver(DataSetObserver observer) {
        dataSetObservable.registerObserver(observer);
    }

    void unregisterDataSetObserver(DataSetObserver observer) {
        dataSetObservable.unregisterObserver(observer);
    }
}
