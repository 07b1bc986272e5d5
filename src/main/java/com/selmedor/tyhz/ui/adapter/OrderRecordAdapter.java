/*
 * Lists account transactions in a RecyclerView with subject, time and the signed amount change.
 * onBindViewHolder picks the amount's color from its leading character only, so the amount is
 * never parsed as a number. Taps on a row go through the base adapter's item listener.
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
import com.selmedor.tyhz.entity.OrderRecordEntity;

/**
 * 交易记录的Adapter
 */

public class OrderRecordAdapter extends BaseRecyclerAdapter<OrderRecordEntity> {

    public OrderRecordAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.common_order_record_item, parent, false), onItemClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        OrderRecordEntity entity = getItem(position);
        if (entity == null) return;
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tvTitle.setText(entity.getOrder_subject() == null ? "" : entity.getOrder_subject());
        viewHolder.tvTime.setText(entity.getCreate_time() == null ? "" : entity.getCreate_time());
        // money_change 带符号，如 "-10.00"，支出和收入用不同颜色
        String money = entity.getMoney_change() == null ? "" : entity.getMoney_change();
        viewHolder.tvMoney.setText(money);
        // "-10.00" gets adapter_text_main, while "10.00" or "+10.00" gets adapter_price. The color
        // is set on every bind, so reused rows never keep the previous row's color.
        viewHolder.tvMoney.setTextColor(context.getResources().getColor(
                money.startsWith("-") ? R.color.adapter_text_main : R.color.adapter_price));
    }

    class ViewHolder extends BaseViewHolder {
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.tvTime)
        TextView tvTime;
        @BindView(R.id.tvMoney)
        TextView tvMoney;

        public ViewHolder(View itemView, OnItemClickListener onItemClickListener) {
            super(itemView, onItemClickListener);
        }
    }
}
