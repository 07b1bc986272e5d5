/*
 * Shows followed users with a head image, a nickname and a follow button whose label comes from
 * the entity's attention flag. A tap on the button reports the row position and the entity to the
 * OnAttentionClickListener set through setOnAttentionClickListener. The adapter never changes the
 * flag itself, so the label changes only when the row is bound again.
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
import com.selmedor.tyhz.entity.FriendEntity;

/**
 * 我的关注的Adapter
 */

public class MineAttentionAdapter extends BaseRecyclerAdapter<FriendEntity> {

    /**
     * Reports a tap on a row's follow button with the row's position and its friend.
     */
    public interface OnAttentionClickListener {
        void onAttentionClick(int position, FriendEntity friendEntity);
    }

    /**
     * This is null until it is set. The button handler checks it, so taps are ignored when no
     * listener is set.
     */
    private OnAttentionClickListener onAttentionClickListener;

    public void setOnAttentionClickListener(OnAttentionClickListener onAttentionClickListener) {
        this.onAttentionClickListener = onAttentionClickListener;
    }

    public MineAttentionAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.common_mine_attention_item, parent, false), onItemClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        FriendEntity entity = getItem(position);
        if (entity == null) return;
        ViewHolder viewHolder = (ViewHolder) holder;
        // The default head image is the fallback passed with the user's image address.
        viewHolder.ivHeader.loadImage(entity.getUser_head_img(), R.mipmap.default_head_img);
        viewHolder.tvName.setText(entity.getUser_nick() == null ? "" : entity.getUser_nick());
        // 已关注显示"已关注"，否则显示"关注"
        viewHolder.btnAttention.setText(context.getResources().getString(
                entity.isAttention() ? R.string.already_attention : R.string.attention));
        // The handler is replaced on every bind and captures this binding's position and entity,
        // so a recycled holder reports the row it was last bound to.
        viewHolder.btnAttention.setOnClickListener(v -> {
            if (onAttentionClickListener != null) {
                onAttentionClickListener.onAttentionClick(position, entity);
            }
        });
    }

    class ViewHolder extends BaseViewHolder {
        @BindView(R.id.ivHeader)
        GlideImageView ivHeader;
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.btnAttention)
        TextView btnAttention;

        public ViewHolder(View itemView, OnItemClickListener onItemClickListener) {
            super(itemView, onItemClickListener);
        }
    }
}
