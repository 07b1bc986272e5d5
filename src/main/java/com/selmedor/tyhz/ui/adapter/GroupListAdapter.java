/*
 * Shows each chat group as a RecyclerView row with the group image and group name, reusing the
 * common user row layout. The inherited item click listener is handed to each holder; no other
 * per-row listeners are set.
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
import com.kwz.glideimageview.GlideImageView;
import com.selmedor.tyhz.R;
import com.selmedor.tyhz.entity.ChatGroupEntity;

/**
 * 群组列表的Adapter
 */

public class GroupListAdapter extends BaseRecyclerAdapter<ChatGroupEntity> {

    public GroupListAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.common_user_item, parent, false), onItemClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        ChatGroupEntity entity = getItem(position);
        if (entity == null) return;
        ViewHolder viewHolder = (ViewHolder) holder;
        // The default head image is passed along with the group image address as the fallback for
        // loadImage.
        viewHolder.ivHeader.loadImage(entity.getGroup_img(), R.mipmap.default_head_img);
        // A null group name shows empty text instead of the name left over from the previous group
        // in this recycled row.
        viewHolder.tvName.setText(entity.getGroup_name() == null ? "" : entity.getGroup_name());
    }

    class ViewHolder extends BaseViewHolder {
        @BindView(R.id.ivHeader)
        GlideImageView ivHeader;
        @BindView(R.id.tvName)
        TextView tvName;

        /**
         * Its constructor only hands the row view and the adapter's item click listener to
         * BaseViewHolder.
         */
        public ViewHolder(View itemView, OnItemClickListener onItemClickListener) {
            super(itemView, onItemClickListener);
        }
    }
}
