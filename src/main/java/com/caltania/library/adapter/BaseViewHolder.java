/*
 * Binds the holder's annotated views with ButterKnife against itemView. It then attaches click and
 * long-click listeners to the whole row. Those listeners forward the holder's current adapter
 * position to the listener given at construction, which may be null.
 */
package com.caltania.library.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

/**
 * ViewHolder 基类：绑定 ButterKnife 字段，并把 item 的点击/长按交给 OnItemClickListener
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView, final OnItemClickListener onItemClickListener) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not bind time, so it stays correct after
                // inserts or removals. NO_POSITION appears while the holder is being removed or
                // the data is changing, and such clicks are dropped.
                int position = getAdapterPosition();
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = getAdapterPosition();
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemLongClick(v, position);
                    // Returning true consumes the long press, so a normal click does not also
                    // fire. With no listener the method returns false and the press is left
                    // unhandled.
                    return true;
                }
                return false;
            }
        });
    }
}
