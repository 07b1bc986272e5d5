package com.selmedor.tyhz.ui.widget.flowlayout;

import android.view.View;

import java.util.List;

/**
 * 标签数据，TagFlowLayout 为每一项创建一个标签 View
 */
public abstract class TagAdapter<T> {

    private List<T> datas;
    private OnDataChangedListener onDataChangedListener;

    interface OnDataChangedListener {
        void onChanged();
    }

    /**
     * The list is kept, not copied: after changing it, call notifyDataChanged.
     */
    public TagAdapter(List<T> datas) {
        this.datas = datas;
    }

    void setOnDataChangedListener(OnDataChangedListener listener) {
        this.onDataChangedListener = listener;
    }

    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    /**
     * Rebuilds the tags of the layout showing this adapter.
     */
    public void notifyDataChanged() {
        if (onDataChangedListener != null) {
            onDataChangedListener.onChanged();
        }
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    /**
     * Called when a tapped tag becomes selected; marks the view selected.
     */
    public void onSelected(int position, View view) {
        view.setSelected(true);
    }

    /**
     * Called when a tapped tag is deselected; clears the view's selected state.
     */
    public void unSelected(int position, View view) {
        view.setSelected(false);
    }
}
