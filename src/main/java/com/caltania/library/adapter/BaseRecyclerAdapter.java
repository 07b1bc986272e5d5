/*
 * Handles its list the same way as the ListView base adapter, but for RecyclerView: one private
 * list, and mutators that notify the whole adapter. It only stores the item-click listener. Clicks
 * reach that listener once a subclass passes it to the BaseViewHolder constructor when it creates
 * holders, because the holder is where clicks are dispatched.
 */
package com.caltania.library.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter 基类
 * setList 为追加（复制元素，不持有调用方的 list），每次改动都会 notifyDataSetChanged
 *
 * @param <T> 数据实体
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    protected Context context;
    protected LayoutInflater inflater;
    protected OnItemClickListener onItemClickListener;
    private List<T> listData = new ArrayList<>();

    public BaseRecyclerAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public Context getContext() {
        return context;
    }

    /**
     * Set this before holders are created. Each BaseViewHolder captures the listener it was given
     * when it was constructed, so a later change does not reach existing holders.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 追加数据，null 忽略
     */
    public void setList(List<T> list) {
        if (list == null) return;
        listData.addAll(list);
        notifyDataSetChanged();
    }

    public void addItem(T item) {
        listData.add(item);
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        // Bad positions return silently, in the same way that getItem returns null for them.
        if (position < 0 || position >= listData.size()) return;
        listData.remove(position);
        notifyDataSetChanged();
    }

    public void clear() {
        listData.clear();
        notifyDataSetChanged();
    }

    /**
     * @return 越界时返回 null
     */
    public T getItem(int position) {
        if (position < 0 || position >= listData.size()) return null;
        return listData.get(position);
    }

    public List<T> getListData() {
        return listData;
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }
}
