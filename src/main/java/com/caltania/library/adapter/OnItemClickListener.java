package com.caltania.library.adapter;

import android.view.View;

/**
 * RecyclerView item 点击监听
 */
public interface OnItemClickListener {

    /**
     * item click
     *
     * @param position 点击的position
     */
    void onItemClick(View view, int position);

    /**
     * item longClick
     *
     * @param position 长按的position
     */
    void onItemLongClick(View view, int position);
}
