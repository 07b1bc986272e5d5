/*
 * Shows search history entries in a RecyclerView, one title per row taken from a Message item,
 * with empty text when the title is null. It defines no callbacks of its own. Picking an entry
 * goes through the base adapter's onItemClickListener, which is passed to each holder.
 */
package com.selmedor.tyhz.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.caltania.library.adapter.BaseRecyclerAdapter;
import com.caltania.library.adapter.BaseViewHolder;
import com.caltania.library.adapter.OnItemClickListener;
import com.selmedor.tyhz.R;
import com.selmedor.tyhz.entity.Message;

/**
 * 搜索历史的Adapter
 */

public class SearchAdapter extends BaseRecyclerAdapter<Message> {

    public SearchAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // There is only one row type, so viewType is not read.
        return new ViewHolder(inflater.inflate(R.layout.common_search_item, parent, false), onItemClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        Message message = getItem(position);
        if (message == null) return;
        ViewHolder viewHolder = (ViewHolder) holder;
        // The text is written even for a null title, so a reused row does not keep an earlier
        // entry's title.
        viewHolder.tvTitle.setText(message.getTitle() == null ? "" : message.getTitle());
    }

    class ViewHolder extends BaseViewHolder {
        @BindView(R.id.tvTitle)
        TextView tvTitle;

        public ViewHolder(View itemView, OnItemClickListener onItemClickListener) {
            super(itemView, onItemClickListener);
        }
    }
}
