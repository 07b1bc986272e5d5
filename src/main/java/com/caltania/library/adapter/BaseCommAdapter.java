/*
 * Keeps the items for a ListView or GridView in one list that the adapter owns. Each method that
 * changes the list then calls notifyDataSetChanged, so the attached view redraws. Count, item and
 * id are all read from that same list, and subclasses still supply getView.
 */
package com.caltania.library.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView / GridView adapter 基类
 * setList 为追加（复制元素，不持有调用方的 list），每次改动都会 notifyDataSetChanged
 *
 * @param <T> 数据实体
 */
public abstract class BaseCommAdapter<T> extends BaseAdapter {

    protected Context context;
    protected LayoutInflater inflater;
    private List<T> listData = new ArrayList<>();

    public BaseCommAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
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
        // Out-of-range positions return without changing the list or notifying. For example,
        // removeItem(3) on a 3-item list does nothing.
        if (position < 0 || position >= listData.size()) return;
        listData.remove(position);
        notifyDataSetChanged();
    }

    public void clear() {
        listData.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy. Changes made through it skip notifyDataSetChanged, so the
     * caller must notify afterwards.
     */
    public List<T> getListData() {
        return listData;
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    /**
     * @return 越界时返回 null
     */
    @Override
    public T getItem(int position) {
        if (position < 0 || position >= listData.size()) return null;
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so an item's id shifts when an earlier item is removed.
        return position;
    }
}
