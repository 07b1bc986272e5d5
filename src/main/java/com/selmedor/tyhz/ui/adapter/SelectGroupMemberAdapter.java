/*
 * Binds FriendEntity rows in a RecyclerView for inviting friends to a group, drawing a check icon
 * from getSelectStatus(), the avatar and the nickname. There is one view type; each holder is
 * built from common_select_person_item and given the adapter's onItemClickListener, so clicks go
 * to that listener. The adapter only reads the status; a row's icon changes only after the entity
 * is updated and the row is bound again.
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
 * 邀请好友加入群聊的Adapter
 * 勾选状态 selectStatus：0 未选，1 已选，2 已在群内（不可更改）
 */

public class SelectGroupMemberAdapter extends BaseRecyclerAdapter<FriendEntity> {

    public SelectGroupMemberAdapter(Context context) {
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
        // A null item returns early, so the reused holder keeps the previous item's icon and text.
        if (entity == null) return;
        ViewHolder viewHolder = (ViewHolder) holder;
        // Status 1 gives the checked icon and 2 the disabled one; 0 and any other value fall to
        // the default unchecked icon.
        switch (entity.getSelectStatus()) {
            case 1:
                viewHolder.ivSelect.setImageResource(R.drawable.adapter_check_on);
                break;
            case 2:
                viewHolder.ivSelect.setImageResource(R.drawable.adapter_check_disabled);
                break;
            default:
                viewHolder.ivSelect.setImageResource(R.drawable.adapter_check_off);
                break;
        }
        viewHolder.ivHeader.loadImage(entity.getUser_head_img(), R.mipmap.default_head_img);
        // 已在群内的好友在名字后注明
        String name = entity.getUser_nick() == null ? "" : entity.getUser_nick();
        // Example: nickname "abc" with status 2 becomes "abc (" plus adapter_in_group plus ")"; a
        // null nickname gives the suffix alone with a leading space.
        if (entity.getSelectStatus() == 2) {
            name = name + " (" + context.getResources().getString(R.string.adapter_in_group) + ")";
        }
        viewHolder.tvName.setText(name);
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
