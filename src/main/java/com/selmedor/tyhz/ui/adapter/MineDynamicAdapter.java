/*
 * Renders the user's own posts in a RecyclerView. Each row has the author's avatar, a name with a
 * level badge, the time, the text, up to three image thumbnails, share, comment and like counters,
 * and a delete button. onBindViewHolder fills a reused holder and calls showImages, which rebuilds
 * the thumbnail strip from scratch. The four buttons report through one OnMultiItemClickListener.
 * After onLike returns, the adapter redraws that row with notifyItemChanged, so the like text and
 * color are read again from the entity.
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
import com.caltania.library.utils.TextDrawableUtils;
import com.kwz.glideimageview.GlideImageView;
import com.selmedor.tyhz.R;
import com.selmedor.tyhz.entity.DynamicEntity;
import com.selmedor.tyhz.entity.ImageEntity;
import com.selmedor.tyhz.utils.LevelUtils;

import java.util.List;

/**
 * 我的动态的Adapter
 */

public class MineDynamicAdapter extends BaseRecyclerAdapter<DynamicEntity> {

    /**
     * 每行最多显示的图片数
     */
    private static final int MAX_SHOW_IMAGES = 3;

    /**
     * 行内各按钮的回调
     */
    public interface OnMultiItemClickListener {
        /**
         * treadsId is the post's id from getTreadsId, while the other callbacks receive the whole
         * entity.
         */
        void onDelete(int position, String treadsId);

        void onComment(int position, DynamicEntity data);

        void onShare(int position, DynamicEntity data);

        void onLike(int position, DynamicEntity data);
    }

    /**
     * Null until set, and while null, no button does anything and a like tap does not redraw the
     * row.
     */
    private OnMultiItemClickListener onMultiItemClickListener;

    public void setOnMultiItemClickListener(OnMultiItemClickListener onMultiItemClickListener) {
        this.onMultiItemClickListener = onMultiItemClickListener;
    }

    public MineDynamicAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.common_mine_dynamic_item, parent, false), onItemClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, final int position) {
        final DynamicEntity entity = getItem(position);
        if (entity == null) return;
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.ivHeader.loadImage(entity.getUserHeaderImg(), R.mipmap.default_head_img);
        viewHolder.tvName.setText(entity.getUsername() == null ? "" : entity.getUsername());
        // 等级徽章，无匹配时为 0，清除复用行上的旧徽章
        TextDrawableUtils.getInstance(context).setDrawableRight(viewHolder.tvName,
                LevelUtils.getInstance().getMipmapId(entity.getUserIdentity(), entity.getUserLevel()));
        viewHolder.tvTime.setText(entity.getCreateTime() == null ? "" : entity.getCreateTime());
        viewHolder.tvContent.setText(entity.getContent() == null ? "" : entity.getContent());
        // Called on every bind because the strip still holds views added for the item the holder
        // showed before.
        showImages(viewHolder.llImages, entity.getImageList());
        viewHolder.btnShare.setText(context.getResources().getString(R.string.adapter_share_num, entity.getShareNum()));
        viewHolder.btnComment.setText(context.getResources().getString(R.string.adapter_comment_num, entity.getCommentNum()));
        // likeStatus 0 为未点赞
        if (entity.getLikeStatus() == 0) {
            // Unliked rows use adapter_like_num in grey and liked rows use adapter_liked_num in
            // red. Both are formatted with likeNum, and both branches set the color so reused rows
            // never keep the other state's color.
            viewHolder.btnLike.setText(context.getResources().getString(R.string.adapter_like_num, entity.getLikeNum()));
            viewHolder.btnLike.setTextColor(context.getResources().getColor(R.color.adapter_text_grey));
        } else {
            viewHolder.btnLike.setText(context.getResources().getString(R.string.adapter_liked_num, entity.getLikeNum()));
            viewHolder.btnLike.setTextColor(context.getResources().getColor(R.color.adapter_red));
        }

        // Listeners are replaced on each bind and report the position captured at bind time.
        viewHolder.btnDelete.setOnClickListener(v -> {
            if (onMultiItemClickListener != null) onMultiItemClickListener.onDelete(position, entity.getTreadsId());
        });
        viewHolder.btnComment.setOnClickListener(v -> {
            if (onMultiItemClickListener != null) onMultiItemClickListener.onComment(position, entity);
        });
        viewHolder.btnShare.setOnClickListener(v -> {
            if (onMultiItemClickListener != null) onMultiItemClickListener.onShare(position, entity);
        });
        viewHolder.btnLike.setOnClickListener(v -> {
            // The redraw follows onLike, so whatever the listener changed on the entity is in
            // place when onBindViewHolder runs again for this position.
            if (onMultiItemClickListener != null) {
                onMultiItemClickListener.onLike(position, entity);
                // 回调里已在本地改了点赞状态和数量，这里重绘该行
                notifyItemChanged(position);
            }
        });
    }

    /**
     * 动态图片的缩略图，最多 MAX_SHOW_IMAGES 张；没有图片时隐藏
     */
    private void showImages(LinearLayout llImages, List<ImageEntity> images) {
        // Clearing first keeps thumbnails from a previously bound item from piling up in a reused
        // holder.
        llImages.removeAllViews();
        if (images == null || images.isEmpty()) {
            llImages.setVisibility(View.GONE);
            return;
        }
        llImages.setVisibility(View.VISIBLE);
        // dp values are converted to pixels. At density 2.0 each thumbnail is 160 px square with a
        // 12 px right margin, and at 3.0 these become 240 and 18.
        int size = (int) (80 * context.getResources().getDisplayMetrics().density);
        int margin = (int) (6 * context.getResources().getDisplayMetrics().density);
        // Stops at whichever limit comes first, so 5 images give 3 thumbnails and 2 images give 2.
        for (int i = 0; i < images.size() && i < MAX_SHOW_IMAGES; i++) {
            // A new view is created for each thumbnail on each bind, and none is kept between
            // binds.
            GlideImageView imageView = new GlideImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.rightMargin = margin;
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // adapter_image_placeholder is passed alongside each image URL to loadImage.
            imageView.loadImage(images.get(i).getImgUrl(), R.drawable.adapter_image_placeholder);
            llImages.addView(imageView);
        }
    }

    class ViewHolder extends BaseViewHolder {
        @BindView(R.id.ivHeader)
        GlideImageView ivHeader;
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.tvTime)
        TextView tvTime;
        @BindView(R.id.btnDelete)
        TextView btnDelete;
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
