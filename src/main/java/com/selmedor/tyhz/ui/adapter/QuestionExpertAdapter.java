/*
 * Shows the experts a question has been discussed with, as a RecyclerView of rows with an avatar
 * and a nickname. Each item wraps a QuestionExpertEntity in user_relation, and onBindViewHolder
 * reads the head image URL and nickname from it. Row taps go through the base adapter's
 * onItemClickListener, which is handed to each holder.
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
import com.selmedor.tyhz.entity.QuestionExpertEntity;
import com.selmedor.tyhz.entity.QuestionExpertListEntity;

/**
 * 问题"已沟通"专家列表的Adapter
 */

public class QuestionExpertAdapter extends BaseRecyclerAdapter<QuestionExpertListEntity.QuestionExpertBean> {

    public QuestionExpertAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Uses the common_user_item layout, which must contain the ivHeader and tvName ids bound
        // below.
        return new ViewHolder(inflater.inflate(R.layout.common_user_item, parent, false), onItemClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        QuestionExpertListEntity.QuestionExpertBean entity = getItem(position);
        if (entity == null) return;
        ViewHolder viewHolder = (ViewHolder) holder;
        QuestionExpertEntity user = entity.getUser_relation();
        // user_relation may be missing; the row then shows the default head and no name.
        viewHolder.ivHeader.loadImage(user == null ? null : user.getUser_head_img(), R.mipmap.default_head_img);
        // The nickname is written even when empty, so a reused row does not keep the previous
        // expert's name.
        viewHolder.tvName.setText(user == null || user.getUser_nick() == null ? "" : user.getUser_nick());
    }

    class ViewHolder extends BaseViewHolder {
        @BindView(R.id.ivHeader)
        GlideImageView ivHeader;
        @BindView(R.id.tvName)
        TextView tvName;

        public ViewHolder(View itemView, OnItemClickListener onItemClickListener) {
            super(itemView, onItemClickListener);
        }
    }
}
