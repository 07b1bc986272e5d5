/*
 * Binds SelectQuestionEntity rows in a RecyclerView: a check icon from isSelect(), the subject,
 * the bounty text and the creation time. Holders are built from common_select_question_item and
 * carry the adapter's onItemClickListener, which receives the clicks. The adapter does not change
 * isSelect itself, so a row's icon changes only when the row is bound again.
 */
package com.selmedor.tyhz.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.caltania.library.adapter.BaseRecyclerAdapter;
import com.caltania.library.adapter.BaseViewHolder;
import com.caltania.library.adapter.OnItemClickListener;
import com.selmedor.tyhz.R;
import com.selmedor.tyhz.entity.SelectQuestionEntity;

/**
 * 创建订单时选择关联问题的Adapter，单选标记为 SelectQuestionEntity.isSelect()
 */

public class SelectQuestionAdapter extends BaseRecyclerAdapter<SelectQuestionEntity> {

    public SelectQuestionAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.common_select_question_item, parent, false), onItemClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        SelectQuestionEntity entity = getItem(position);
        // A null item returns early and leaves the reused holder's contents unchanged.
        if (entity == null) return;
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.ivSelect.setImageResource(entity.isSelect() ? R.drawable.adapter_check_on : R.drawable.adapter_check_off);
        // A null subject becomes an empty string so a recycled row's title is cleared.
        viewHolder.tvTitle.setText(entity.getSubject() == null ? "" : entity.getSubject());
        // Example: null, "", "0" or "0.00" leave the price blank, while "12.5" is formatted into
        // adapter_bounty as the raw string "12.5", not as the parsed number.
        if (TextUtils.isEmpty(entity.getBounty_fee()) || Double.parseDouble(entity.getBounty_fee()) == 0) {
            viewHolder.tvPrice.setText("");
        } else {
            viewHolder.tvPrice.setText(context.getResources().getString(R.string.adapter_bounty, entity.getBounty_fee()));
        }
        // The time is shown as received, with no formatting; null becomes empty text.
        viewHolder.tvTime.setText(entity.getCreate_time() == null ? "" : entity.getCreate_time());
    }

    class ViewHolder extends BaseViewHolder {
        @BindView(R.id.ivSelect)
        ImageView ivSelect;
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.tvPrice)
        TextView tvPrice;
        @BindView(R.id.tvTime)
        TextView tvTime;

        public ViewHolder(View itemView, OnItemClickListener onItemClickListener) {
            super(itemView, onItemClickListener);
        }
    }
}
