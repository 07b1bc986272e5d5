/*
 * Lists the user's bookmarked articles in a RecyclerView, each row showing the article title, its
 * time and a delete button. onBindViewHolder reads the nested ArticleEntity and falls back to
 * empty text when it or its fields are null. Delete taps go to the listener from
 * setOnDeleteItemClickListener with the row position. Row taps go through the base adapter's item
 * listener.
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
import com.selmedor.tyhz.entity.ArticleEntity;
import com.selmedor.tyhz.entity.MineCollectArticleEntity;

/**
 * 我收藏的文章的Adapter
 */

public class MineCollectArticleAdapter extends BaseRecyclerAdapter<MineCollectArticleEntity> {

    /**
     * 点击删除收藏
     */
    public interface OnDeleteItemClickListener {
        /**
         * position is the row's adapter position at its last bind.
         */
        void onDelete(int position);
    }

    /**
     * Read on each tap, so it can be set after rows are bound, and while null, delete taps are
     * ignored.
     */
    private OnDeleteItemClickListener onDeleteItemClickListener;

    public void setOnDeleteItemClickListener(OnDeleteItemClickListener onDeleteItemClickListener) {
        this.onDeleteItemClickListener = onDeleteItemClickListener;
    }

    public MineCollectArticleAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // There is only one row type, so viewType is not read.
        return new ViewHolder(inflater.inflate(R.layout.common_collect_article_item, parent, false), onItemClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, final int position) {
        MineCollectArticleEntity entity = getItem(position);
        if (entity == null) return;
        ViewHolder viewHolder = (ViewHolder) holder;
        // 收藏的文章本身可能已不存在，此时只留下删除按钮
        ArticleEntity article = entity.getCollect_article();
        viewHolder.tvTitle.setText(article == null || article.getTitle() == null ? "" : article.getTitle());
        viewHolder.tvTime.setText(article == null || article.getCreate_time() == null ? "" : article.getCreate_time());
        // Set on every bind, replacing whatever listener the reused holder carried for its
        // previous item.
        viewHolder.btnDelete.setOnClickListener(v -> {
            if (onDeleteItemClickListener != null) onDeleteItemClickListener.onDelete(position);
        });
    }

    class ViewHolder extends BaseViewHolder {
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.tvTime)
        TextView tvTime;
        @BindView(R.id.btnDelete)
        TextView btnDelete;

        public ViewHolder(View itemView, OnItemClickListener onItemClickListener) {
            super(itemView, onItemClickListener);
        }
    }
}
