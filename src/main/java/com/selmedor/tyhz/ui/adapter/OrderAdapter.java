/*
 * Displays order records in a RecyclerView, one row per OrderEntity with subject, status name,
 * body, time and total amount. It has no callbacks of its own, and row taps travel through the
 * base adapter's onItemClickListener passed to each holder. Null text fields render as empty, and
 * a null total renders as "0".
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
import com.selmedor.tyhz.entity.OrderEntity;
import com.selmedor.tyhz.enums.OrderType;

/**
 * 我的订单的Adapter
 */

public class OrderAdapter extends BaseRecyclerAdapter<OrderEntity> {

    public OrderAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // There is only one row type, so viewType is not read.
        return new ViewHolder(inflater.inflate(R.layout.common_order_item, parent, false), onItemClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        OrderEntity entity = getItem(position);
        if (entity == null) return;
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tvTitle.setText(entity.getOrder_subject() == null ? "" : entity.getOrder_subject());
        // The status label comes from OrderType.getName applied to money_status, so the wording
        // depends on that enum's mapping.
        viewHolder.tvState.setText(OrderType.getName(entity.getMoney_status()));
        viewHolder.tvContent.setText(entity.getOrder_body() == null ? "" : entity.getOrder_body());
        viewHolder.tvTime.setText(entity.getCreate_time() == null ? "" : entity.getCreate_time());
        // For example, a total_amount of "99.00" is formatted into money_s, and a null total
        // yields money_s with "0".
        viewHolder.tvMoney.setText(context.getResources().getString(R.string.money_s,
                entity.getTotal_amount() == null ? "0" : entity.getTotal_amount()));
    }

    class ViewHolder extends BaseViewHolder {
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.tvState)
        TextView tvState;
        @BindView(R.id.tvContent)
        TextView tvContent;
        @BindView(R.id.tvTime)
        TextView tvTime;
        @BindView(R.id.tvMoney)
        TextView tvMoney;

        public ViewHolder(View itemView, OnItemClickListener onItemClickListener) {
            super(itemView, onItemClickListener);
        }
    }
}
