/*
 * Binds ShareEntity rows for the share popup: an icon from the drawable resource getImgRes() and
 * the label getName(). Holders built from common_share_item are given the adapter's
 * onItemClickListener, which receives the clicks.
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
import com.selmedor.tyhz.R;
import com.selmedor.tyhz.entity.ShareEntity;

/**
 * 分享弹窗的Adapter（微信、朋友圈、微博），点击由 SharePop 的 OnItemClickListener 处理
 */

public class SharePopRecyclerAdapter extends BaseRecyclerAdapter<ShareEntity> {

    public SharePopRecyclerAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.common_share_item, parent, false), onItemClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        ShareEntity entity = getItem(position);
        // A null item returns early, so the reused holder keeps the previous icon and label.
        if (entity == null) return;
        ViewHolder viewHolder = (ViewHolder) holder;
        // getImgRes() is used directly as a drawable resource id, so it must name an existing
        // drawable.
        viewHolder.ivIcon.setImageResource(entity.getImgRes());
        // The name is passed as it is; TextView shows null as empty text.
        viewHolder.tvName.setText(entity.getName());
    }

    class ViewHolder extends BaseViewHolder {
        @BindView(R.id.ivIcon)
        ImageView ivIcon;
        @BindView(R.id.tvName)
        TextView tvName;

        public ViewHolder(View itemView, OnItemClickListener onItemClickListener) {
            super(itemView, onItemClickListener);
        }
    }
}
