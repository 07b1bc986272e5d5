/*
 * Draws order status messages in the IM kit conversation view, centered and without an avatar as
 * set in ProviderTag. newView inflates the row and caches six text views in a holder tag. bindView
 * sets the row to the full screen width. It turns the status text into an int to look up its name
 * in OrderType, parses the amount to a double and shows the optional description. A tap copies the
 * message fields into a new OrderEntity and opens OrderDetailActivity.
 */
package com.selmedor.tyhz.ui.activity.chat.custom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selmedor.tyhz.R;
import com.selmedor.tyhz.entity.OrderEntity;
import com.selmedor.tyhz.enums.OrderType;
import com.selmedor.tyhz.ui.activity.order.OrderDetailActivity;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

/**
 * 订单交易类型
 */

@ProviderTag(messageContent = OrderTypeMessage.class, centerInHorizontal = true, showPortrait = false)
public class OrderTypeMessageItemProvider extends IContainerItemProvider.MessageProvider<OrderTypeMessage> {

    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.common_order_type_message_item, group, false);
        ViewHolder holder = new ViewHolder();
        holder.tvState = view.findViewById(R.id.tvState);
        holder.tvTitle = view.findViewById(R.id.tvTitle);
        holder.tvQuestionType = view.findViewById(R.id.tvQuestionType);
        holder.tvMoney = view.findViewById(R.id.tvMoney);
        holder.tvTime = view.findViewById(R.id.tvTime);
        holder.tvDescribe = view.findViewById(R.id.tvDescribe);
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View view, int position, OrderTypeMessage content, UIMessage message) {
        // 消息条目占满屏幕宽度
        DisplayMetrics outMetrics = view.getContext().getResources().getDisplayMetrics();
        int width = outMetrics.widthPixels;
        // The width is the screen's width in pixels and the height wraps the content; these params
        // are set again on every bind.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);

        ViewHolder holder = (ViewHolder) view.getTag();
        // A null content skips all text updates, but the row still gets the full-width params.
        if (content != null) {
            String orderType = content.getOrder_status();
            // A null or non-numeric status falls back to type 1 when the parse throws; for
            // example, "3" gives 3 and "abc" gives 1.
            int type = 1;
            try {
                type = Integer.parseInt(orderType);
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.tvState.setText(OrderType.getName(type));
            holder.tvTitle.setText(view.getContext().getResources().getString(R.string.title_, content.getOrder_title()));
            // The amount text is parsed to a double for the money_double_ format. "12.5" is passed
            // in as 12.5; a missing, empty or non-numeric amount shows 0.00.
            double amount = 0;
            try {
                amount = Double.parseDouble(content.getOrder_amount());
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.tvMoney.setText(view.getContext().getResources().getString(R.string.money_double_, amount));
            holder.tvTime.setText(content.getCreate_time() == null ? "" : content.getCreate_time());
            // Visibility is set in both branches, so a reused row never keeps the state of its
            // earlier message; null or empty text hides the description.
            if (TextUtils.isEmpty(content.getOrder_msg())){
                holder.tvDescribe.setVisibility(View.GONE);
            }else {
                holder.tvDescribe.setVisibility(View.VISIBLE);
                holder.tvDescribe.setText(content.getOrder_msg());
            }
            // A null id or "0" is shown as a custom question, and any other value as a linked
            // question.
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
    }

    @Override
    public Spannable getContentSummary(OrderTypeMessage content) {
        return new SpannableString("收到一条订单交易消息");
    }

    @Override
    public void onItemClick(View view, int position, OrderTypeMessage content, UIMessage message) {
        Intent intent = new Intent(view.getContext(), OrderDetailActivity.class);
        Bundle bundle = new Bundle();
        OrderEntity orderEntity = new OrderEntity();
        orderEntity.setCreate_time(content.getCreate_time());
        orderEntity.setOrder_id(content.getOrder_id());
        orderEntity.setTotal_amount(content.getOrder_amount());
        // The money status is always set to 1, whatever the message's order status is.
        orderEntity.setMoney_status(1);
        orderEntity.setOrder_subject(content.getOrder_title());
        orderEntity.setOrder_body(content.getOrder_detail());
        // The entity is passed under the "order" key, inside a bundle stored as the "bundle"
        // extra.
        bundle.putSerializable("order", orderEntity);
        intent.putExtra("bundle", bundle);
        view.getContext().startActivity(intent);
    }

    class ViewHolder {
        TextView tvState;
        TextView tvTitle;
        TextView tvMoney;
        TextView tvTime;
        TextView tvQuestionType;
        TextView tvDescribe;
    }
}
