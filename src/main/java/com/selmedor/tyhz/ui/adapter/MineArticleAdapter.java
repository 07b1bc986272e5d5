/*
 * Shows articles as RecyclerView rows with a title and a creation time. The inherited item click
 * listener is handed to each holder, and no other per-row listeners are set.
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

/**
 * 文章列表的Adapter（我的文章、社区文章共用）
 */

public class MineArticleAdapter extends BaseRecyclerAdapter<ArticleEntity> {

    public MineArticleAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.common_article_item, parent, false), onItemClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        ArticleEntity entity = getItem(position);
        // For a null entry, binding stops and nothing on the holder is changed.
        if (entity == null) return;
        ViewHolder viewHolder = (ViewHolder) holder;
        // A null title or time becomes empty text, so a recycled row shows blanks instead of
        // another article's text.
        viewHolder.tvTitle.setText(entity.getTitle() == null ? "" : entity.getTitle());
        viewHolder.tvTime.setText(entity.getCreate_time() == null ? "" : entity.getCreate_time());
    }

    class ViewHolder extends BaseViewHolder {
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.tvTime)
        TextView tvTime;

        /**
         * Its constructor only passes the row view and the adapter's item click listener to
         * BaseViewHolder.
         */
        public ViewHolder(View itemView, OnItemClickListener onItemClickListener) {
            super(itemView, onItemClickListener);
        }
    }
}
