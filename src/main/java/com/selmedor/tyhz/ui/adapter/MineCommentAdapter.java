/*
 * Shows the user's own comments in a RecyclerView, each row with the comment text, its time and a
 * delete button. onBindViewHolder writes empty text for null fields and wires the button to the
 * listener from setOnDeleteClickListener, passing the row position. Taps on the whole row go
 * through the base adapter's onItemClickListener, which is handed to each holder.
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
import com.selmedor.tyhz.entity.CommentEntity;

/**
 * 我的评论的Adapter
 */

public class MineCommentAdapter extends BaseRecyclerAdapter<CommentEntity> {

    /**
     * Reports a tap on a row's delete button with the row's position.
     */
    public interface OnDeleteClickListener {
        void onDelete(int position);
    }

    /**
     * Looked up when the button is tapped rather than when the row is bound, so setting it later
     * still takes effect. While null, taps are ignored.
     */
    private OnDeleteClickListener onDeleteClickListener;

    public void setOnDeleteClickListener(OnDeleteClickListener onDeleteClickListener) {
        this.onDeleteClickListener = onDeleteClickListener;
    }

    public MineCommentAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // There is only one row type, so viewType is not read.
        return new ViewHolder(inflater.inflate(R.layout.common_mine_comment_item, parent, false), onItemClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, final int position) {
        CommentEntity entity = getItem(position);
        if (entity == null) return;
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tvContent.setText(entity.getCom_content() == null ? "" : entity.getCom_content());
        viewHolder.tvTime.setText(entity.getCreate_time() == null ? "" : entity.getCreate_time());
        // Each bind replaces the button's listener, so a reused holder reports the position of the
        // item it now shows.
        viewHolder.btnDelete.setOnClickListener(v -> {
            if (onDeleteClickListener != null) onDeleteClickListener.onDelete(position);
        });
    }

    class ViewHolder extends BaseViewHolder {
        @BindView(R.id.tvContent)
        TextView tvContent;
        @BindView(R.id.tvTime)
        TextView tvTime;
        @BindView(R.id.btnDelete)
        TextView btnDelete;

        public ViewHolder(View itemView, OnItemClickListener onItemClickListener) {
            super(itemView, onItemClickListener);
        }
    }
}
