/*
 * Binds FriendEntity rows in a RecyclerView for choosing group chat members: a check icon from
 * isSelect(), the avatar and the nickname. Every holder comes from common_select_person_item and
 * receives the adapter's onItemClickListener. The adapter never writes isSelect, so a row's icon
 * changes only after the entity is updated and the row is bound again.
 */
package com.selmedor.tyhz.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.caltania.library.adapter.BaseRecyclerAdapter;
import com.caltania.library.adapter.BaseViewHolder;
import com.caltania.library.adapter.OnItemClickListener;
import com.kwz.glideimageview.GlideImageView;
import com.selmedor.tyhz.R;
import com.selmedor.tyhz.entity.FriendEntity;

/**
 * 发起群聊时选择好友的Adapter，勾选状态为 FriendEntity.isSelect()
 */

public class SelectPersonAdapter extends BaseRecyclerAdapter<FriendEntity> {

    public SelectPersonAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.common_select_person_item, parent, false), onItemClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        FriendEntity entity = getItem(position);
        // A null item returns early, and the reused holder keeps the previous friend's icon,
        // avatar and name.
        if (entity == null) return;
        ViewHolder viewHolder = (ViewHolder) holder;
        // Both icons are set explicitly, so a recycled holder never keeps another row's check
        // state.
        viewHolder.ivSelect.setImageResource(entity.isSelect() ? R.drawable.adapter_check_on : R.drawable.adapter_check_off);
        viewHolder.ivHeader.loadImage(entity.getUser_head_img(), R.mipmap.default_head_img);
        // A null nickname shows as empty text instead of the name left by the recycled holder.
        viewHolder.tvName.setText(entity.getUser_nick() == null ? "" : entity.getUser_nick());
    }

    class ViewHolder extends BaseViewHolder {
        @BindView(R.id.ivSelect)
        ImageView ivSelect;
        @BindView(R.id.ivHeader)
        GlideImageView ivHeader;
        @BindView(R.id.tvName)
        TextView tvName;

        public ViewHolder(View itemView, OnItemClickListener onItemClickListener) {
            super(itemView, onItemClickListener);
        }
    }
}
