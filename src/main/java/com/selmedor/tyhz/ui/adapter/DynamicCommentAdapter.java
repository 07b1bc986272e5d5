/*
 * Binds a list of DynamicCommentEntity items to the same row layout the article comment adapter
 * uses. Each row shows the author's avatar, nickname, time and text. A quoted block for the reply
 * source is shown only when getReply_source returns one. That source is read as
 * ArticleCommentEntity.ReplySourceBean, so both adapters share that type. Reply taps pass the row
 * position and comment id to an optional OnReplyClickListener.
 */
package com.selmedor.tyhz.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.caltania.library.adapter.BaseRecyclerAdapter;
import com.caltania.library.adapter.BaseViewHolder;
import com.caltania.library.adapter.OnItemClickListener;
import com.kwz.glideimageview.GlideImageView;
import com.selmedor.tyhz.R;
import com.selmedor.tyhz.entity.ArticleCommentEntity;
import com.selmedor.tyhz.entity.CommentUserEntity;
import com.selmedor.tyhz.entity.DynamicCommentEntity;

/**
 * 动态评论的Adapter
 */

public class DynamicCommentAdapter extends BaseRecyclerAdapter<DynamicCommentEntity> {

    /**
     * Same contract as the article adapter's interface, but a separate type, so a listener written
     * for one cannot be set on the other.
     */
    public interface OnReplyClickListener {
        void onReply(int position, String comment_id);
    }

    /**
     * Null means reply taps are ignored; it is read at tap time, not at bind time.
     */
    private OnReplyClickListener onReplyClickListener;

    public void setOnReplyClickListener(OnReplyClickListener onReplyClickListener) {
        this.onReplyClickListener = onReplyClickListener;
    }

    public DynamicCommentAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Reuses common_article_comment_item, so ViewHolder's bound ids must match that layout.
        return new ViewHolder(inflater.inflate(R.layout.common_article_comment_item, parent, false), onItemClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        DynamicCommentEntity entity = getItem(position);
        // When getItem returns null nothing is rebound and a recycled row keeps its earlier
        // content.
        if (entity != null) {
            ViewHolder viewHolder = (ViewHolder) holder;
            CommentUserEntity user = entity.getCommment_relation();
            // Without a user, the default head image and an empty name overwrite whatever the
            // recycled row held.
            if (user != null) {
                viewHolder.ivHeader.loadImage(user.getUser_head_img(), R.mipmap.default_head_img);
                viewHolder.tvName.setText(user.getUser_nick() == null ? "" : user.getUser_nick());
            } else {
                viewHolder.ivHeader.loadImage(null, R.mipmap.default_head_img);
                viewHolder.tvName.setText("");
            }
            viewHolder.tvTime.setText(entity.getCreate_time() == null ? "" : entity.getCreate_time());
            viewHolder.tvContent.setText(entity.getCom_content());
            ArticleCommentEntity.ReplySourceBean reply = entity.getReply_source();
            // Visibility is set in both branches because the holder may last have shown a comment
            // that had a reply source.
            if (reply != null) {
                viewHolder.commentContainer.setVisibility(View.VISIBLE);
                CommentUserEntity relation = reply.getCommment_relation();
                if (relation != null) {
                    viewHolder.tvToName.setText(relation.getUser_nick() == null ? "" : relation.getUser_nick());
                } else {
                    viewHolder.tvToName.setText("");
                }
                viewHolder.tvToTime.setText(reply.getCreate_time() == null ? "" : reply.getCreate_time());
                viewHolder.tvToContent.setText(reply.getCom_content() == null ? "" : reply.getCom_content());

            } else {
                viewHolder.commentContainer.setVisibility(View.GONE);
            }


            // Reassigned on every bind, so the tap reports this bind's position and comment id.
            viewHolder.btnReply.setOnClickListener(v -> {
                if (onReplyClickListener != null) {
                    onReplyClickListener.onReply(position, entity.getComment_id());
                }
            });

        }
    }

    /**
     * Fields are filled by the BindView ids from the shared comment row layout.
     */
    class ViewHolder extends BaseViewHolder {

        @BindView(R.id.ivHeader)
        GlideImageView ivHeader;
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.tvTime)
        TextView tvTime;
        @BindView(R.id.tvContent)
        TextView tvContent;
        @BindView(R.id.tvToName)
        TextView tvToName;
        @BindView(R.id.tvToTime)
        TextView tvToTime;
        @BindView(R.id.tvToContent)
        TextView tvToContent;
        @BindView(R.id.comment_container)
        LinearLayout commentContainer;
        @BindView(R.id.btnReply)
        TextView btnReply;

        public ViewHolder(View itemView, OnItemClickListener onItemClickListener) {
            super(itemView, onItemClickListener);

        }
    }
}
