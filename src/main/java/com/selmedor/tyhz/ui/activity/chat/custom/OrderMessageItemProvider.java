/*
 * Draws order messages in the IM kit conversation view. newView inflates the row and caches five
 * text views in a holder tag. bindView fills them with the order's title, detail, amount, time and
 * question type. A tap copies the message fields into a new OrderEntity and opens
 * OrderDetailActivity with it.
 */
package com.selmedor.tyhz.ui.activity.chat.custom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selmedor.tyhz.R;
import com.selmedor.tyhz.entity.OrderEntity;
import com.selmedor.tyhz.ui.activity.order.OrderDetailActivity;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

/**
 * 订单类型
 */
@ProviderTag(messageContent = OrderMessage.class)
public class OrderMessageItemProvider extends IContainerItemProvider.MessageProvider<OrderMessage> {


    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.common_order_message_item, group, false);
        ViewHolder holder = new ViewHolder();
        holder.tvTitle = view.findViewById(R.id.tvTitle);
        holder.tvContent = view.findViewById(R.id.tvContent);
        holder.tvMoney = view.findViewById(R.id.tvMoney);
        holder.tvTime = view.findViewById(R.id.tvTime);
        holder.tvQuestionType = view.findViewById(R.id.tvQuestionType);
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View view, int position, OrderMessage content, UIMessage message) {
        ViewHolder holder = (ViewHolder) view.getTag();
        // Title, detail and amount are passed unparsed as arguments to their format strings.
        holder.tvTitle.setText(view.getContext().getResources().getString(R.string.order_title_, content.getOrder_title()));
        holder.tvContent.setText(view.getContext().getResources().getString(R.string.order_content_, content.getOrder_detail()));
        holder.tvMoney.setText(view.getContext().getResources().getString(R.string.order_money, content.getOrder_amount()));
        // A null create time is shown as empty text.
        holder.tvTime.setText(content.getCreate_time() == null ? "" : content.getCreate_time());
        // A null id or "0" is shown as a custom question, and any other value as a linked
        // question; for example, "15" shows 关联问题.
        if (content.getQuestion_id() != null) {
            if ("0".equals(content.getQuestion_id())) {// 0 自定义问题
                holder.tvQuestionType.setText("自定义问题");
            } else {
                holder.tvQuestionType.setText("关联问题");
            }
        } else {
            holder.tvQuestionType.setText("自定义问题");
        }
    }

    @Override
    public Spannable getContentSummary(OrderMessage content) {
        return new SpannableString("收到一条订单消息");
    }

    @Override
    public void onItemClick(View view, int position, OrderMessage content, UIMessage message) {
        Intent intent = new Intent(view.getContext(), OrderDetailActivity.class);
        Bundle bundle = new Bundle();
        OrderEntity orderEntity = new OrderEntity();
        orderEntity.setCreate_time(content.getCreate_time());
        orderEntity.setOrder_id(content.getOrder_id());
        orderEntity.setTotal_amount(content.getOrder_amount());
        // The money status is always set to 1 and does not come from the message.
        orderEntity.setMoney_status(1);
        orderEntity.setOrder_subject(content.getOrder_title());
        orderEntity.setOrder_body(content.getOrder_detail());
        // OrderDetailActivity receives the entity under the "order" key, inside a bundle stored as
        // the "bundle" extra.
        bundle.putSerializable("order", orderEntity);
        intent.putExtra("bundle", bundle);
        view.getContext().startActivity(intent);
    }

    class ViewHolder {
        TextView tvTitle;
        TextView tvContent;
        TextView tvMoney;
        TextView tvTime;
        TextView tvQuestionType;
    }
}
