/*
 * Binds community feed entries into RecyclerView rows. Each row shows the author's avatar and
 * nickname from the related user, the time, the text, up to MAX_SHOW_IMAGES image thumbnails, and
 * share, comment and like counts. A follow button appears only after setNeedRecommend(true), and
 * its label depends on the entry's follow status. Taps on the avatar, follow, share, comment and
 * like controls all go to one OnMultiItemClickListener set through setOnMutilItemClickListener;
 * the inherited onItemClickListener is handed to each ViewHolder. needRecommend is read at bind
 * time, so changing it affects only rows bound after the change.
 */
package com.selmedor.tyhz.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.caltania.library.adapter.BaseRecyclerAdapter;
import com.caltania.library.adapter.BaseViewHolder;
import com.caltania.library.adapter.OnItemClickListener;
import com.kwz.glideimageview.GlideImageView;
import com.selmedor.tyhz.R;
import com.selmedor.tyhz.entity.CommunityAttentionEntity;
import com.selmedor.tyhz.entity.QuestionExpertEntity;
import com.selmedor.tyhz.entity.ResourceEntity;

import java.util.List;

/**
 * 社区动态的Adapter（关注、推荐共用）
 */

public class CommunityAttentionAdapter extends BaseRecyclerAdapter<CommunityAttentionEntity> {

    /**
     * 每行最多显示的图片数
     */
    private static final int MAX_SHOW_IMAGES = 3;

    /**
     * 推荐列表需要关注按钮
     */
    private boolean needRecommend = false;

    /**
     * 行内各部分的点击回调
     */
    public interface OnMultiItemClickListener {
        /**
         * userId is the related user's id, or null when the entry has no related user.
         */
        void onAttention(int position, String userId);

        void onShare(int position);

        void onComment(int position);

        void onLike(int position);

        void onHeaderClick(int position);
    }

    /**
     * This is null until it is set. Every click handler below checks it, so rows still work with
     * no listener and taps do nothing.
     */
    private OnMultiItemClickListener onMultiItemClickListener;

    public void setOnMutilItemClickListener(OnMultiItemClickListener onMultiItemClickListener) {
        this.onMultiItemClickListener = onMultiItemClickListener;
    }

    public void setNeedRecommend(boolean needRecommend) {
        this.needRecommend = needRecommend;
    }

    public CommunityAttentionAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.common_community_attention_item, parent, false), onItemClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, final int position) {
        final CommunityAttentionEntity entity = getItem(position);
        if (entity == null) return;
        ViewHolder viewHolder = (ViewHolder) holder;
        // user may be null; each use below falls back to a null image address, an empty nickname
        // or a null id.
        final QuestionExpertEntity user = entity.getUser_relation();
        viewHolder.ivHeader.loadImage(user == null ? null : user.getUser_head_img(), R.mipmap.default_head_img);
        viewHolder.tvName.setText(user == null || user.getUser_nick() == null ? "" : user.getUser_nick());
        viewHolder.tvTime.setText(entity.getCreate_time() == null ? "" : entity.getCreate_time());
        viewHolder.tvContent.setText(entity.getContent() == null ? "" : entity.getContent());
        if (needRecommend) {
            // flower_status 0 为未关注
            viewHolder.btnAttention.setVisibility(View.VISIBLE);
            // Any flower_status other than 0 picks the already-followed text.
            viewHolder.btnAttention.setText(context.getResources().getString(
                    entity.getFlower_status() == 0 ? R.string.attention : R.string.already_attention));
        } else {
            // The button is hidden explicitly so that a holder bound after needRecommend is
            // switched off loses a button that was shown earlier.
            viewHolder.btnAttention.setVisibility(View.GONE);
        }
        // Thumbnails are rebuilt from the entry's resources on every bind.
        showImages(viewHolder.llImages, entity.getTrends_relation());
        // The count fills the string resource's format argument; for example, a forward_num of 5
        // is inserted as 5.
        viewHolder.btnShare.setText(context.getResources().getString(R.string.adapter_share_num, entity.getForward_num()));
        viewHolder.btnComment.setText(context.getResources().getString(R.string.adapter_comment_num, entity.getCom_num()));
        // like_status 0 为未点赞
        if (entity.getLike_status() == 0) {
            viewHolder.btnLike.setText(context.getResources().getString(R.string.adapter_like_num, entity.getLike_num()));
            viewHolder.btnLike.setTextColor(context.getResources().getColor(R.color.adapter_text_grey));
        } else {
            viewHolder.btnLike.setText(context.getResources().getString(R.string.adapter_liked_num, entity.getLike_num()));
            viewHolder.btnLike.setTextColor(context.getResources().getColor(R.color.adapter_red));
        }

        // Listeners are replaced on each bind and report the position captured at bind time.
        viewHolder.ivHeader.setOnClickListener(v -> {
            if (onMultiItemClickListener != null) onMultiItemClickListener.onHeaderClick(position);
        });
        viewHolder.btnAttention.setOnClickListener(v -> {
            if (onMultiItemClickListener != null) {
                onMultiItemClickListener.onAttention(position, user == null ? null : user.getUser_id());
            }
        });
        viewHolder.btnShare.setOnClickListener(v -> {
            if (onMultiItemClickListener != null) onMultiItemClickListener.onShare(position);
        });
        viewHolder.btnComment.setOnClickListener(v -> {
            if (onMultiItemClickListener != null) onMultiItemClickListener.onComment(position);
        });
        viewHolder.btnLike.setOnClickListener(v -> {
            // The row is redrawn only after the listener has returned, so changes the listener
            // made to this entry show at once. With no listener set, nothing is redrawn.
            if (onMultiItemClickListener != null) {
                onMultiItemClickListener.onLike(position);
                // 回调里已在本地改了点赞状态和数量，这里重绘该行
                notifyItemChanged(position);
            }
        });
    }

    /**
     * 动态图片的缩略图，最多 MAX_SHOW_IMAGES 张；没有图片时隐藏
     */
    private void showImages(LinearLayout llImages, List<ResourceEntity> images) {
        // Clearing comes first because the container belongs to a recycled row; without it,
        // thumbnails from the previously bound entry would pile up.
        llImages.removeAllViews();
        if (images == null || images.isEmpty()) {
            llImages.setVisibility(View.GONE);
            return;
        }
        llImages.setVisibility(View.VISIBLE);
        // This converts 80 dp and 6 dp to pixels using the screen density. At a density of 2.0,
        // each thumbnail is 160 px square with a 12 px right margin.
        int size = (int) (80 * context.getResources().getDisplayMetrics().density);
        int margin = (int) (6 * context.getResources().getDisplayMetrics().density);
        // The loop stops at the smaller of the list size and MAX_SHOW_IMAGES: five images show
        // three, and two images show two.
        for (int i = 0; i < images.size() && i < MAX_SHOW_IMAGES; i++) {
            GlideImageView imageView = new GlideImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.rightMargin = margin;
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.loadImage(images.get(i).getSavename(), R.drawable.adapter_image_placeholder);
            llImages.addView(imageView);
        }
    }

    /**
     * Its constructor only passes the row view and the adapter's item click listener to
     * BaseViewHolder.
     */
    class ViewHolder extends BaseViewHolder {
        @BindView(R.id.ivHeader)
        GlideImageView ivHeader;
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.tvTime)
        TextView tvTime;
        @BindView(R.id.btnAttention)
        TextView btnAttention;
        @BindView(R.id.tvContent)
        TextView tvContent;
        @BindView(R.id.llImages)
        LinearLayout llImages;
        @BindView(R.id.btnShare)
        TextView btnShare;
        @BindView(R.id.btnComment)
        TextView btnComment;
        @BindView(R.id.btnLike)
        TextView btnLike;

        public ViewHolder(View itemView, OnItemClickListener onItemClickListener) {
            super(itemView, onItemClickListener);
        }
    }
}
