/*
 * Renders a payment-order chat message as a centered card without a portrait, and opens a matching
 * detail screen when the card is tapped. newView inflates the card layout and stores its text
 * views in a ViewHolder, which it attaches as the view's tag. bindView reads that holder back to
 * fill in the type label, title, amount, money note and time. The bill type code (S, M or W) picks
 * both the label shown and the detail activity that onItemClick launches. getContentSummary
 * returns a fixed summary text for every message of this type.
 */
package com.selmedor.tyhz.ui.activity.chat.custom;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selmedor.tyhz.R;
import com.selmedor.tyhz.entity.OrderEntity;
import com.selmedor.tyhz.ui.activity.order.CashDepositDetailActivity;
import com.selmedor.tyhz.ui.activity.order.OrderDetailActivity;
import com.selmedor.tyhz.ui.activity.order.WithdrawalRecordDetailActivity;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

@ProviderTag(messageContent = PayOrderMessage.class, showPortrait = false, centerInHorizontal = true)
public class PayOrderMessageItemProvider extends IContainerItemProvider.MessageProvider<PayOrderMessage> {
    /**
     * Caches the card's text views so bindView does not search the layout on every bind; newView
     * attaches one instance to each inflated view as its tag.
     */
    class ViewHolder {
        TextView tvTitle;
        TextView tvType;
        TextView tvPrice;
        TextView tvMoneyType;
        TextView tvTime;
    }

    @Override
    public void bindView(View v, int position, PayOrderMessage content, UIMessage message) {
        // Sets the card to the full screen width in pixels with content height, whatever width the
        // list would otherwise give it.
        DisplayMetrics dm = v.getContext().getResources().getDisplayMetrics();
        int width = dm.widthPixels;

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        v.setLayoutParams(layoutParams);

        // Works only on views built by newView, since that is where this tag is set.
        ViewHolder holder = (ViewHolder) v.getTag();

        // Only the codes S, M and W set a type label, and the same three codes choose the detail
        // screen in onItemClick.
        switch (content.getBill_type()) {
            case "S":
                holder.tvType.setText("订单交易");
                break;
            case "M":
                holder.tvType.setText("闪助金交易");
                break;
            case "W":
                holder.tvType.setText("提现记录");
                break;
        }

        holder.tvTitle.setText(v.getContext().getResources().getString(R.string.title_, content.getBill_title()));

        // A null or empty amount shows "0.00" through the money_s resource. Otherwise the string
        // is parsed as a double and formatted by money_double_; for example "12.5" is passed to
        // that resource as the number 12.5.
        String money = content.getMoney_change();
        if (money != null && money.length() > 0) {
            holder.tvPrice.setText(v.getContext().getResources().getString(R.string.money_double_, Double.parseDouble(money)));
        } else {
            holder.tvPrice.setText(v.getContext().getResources().getString(R.string.money_s, "0.00"));
        }
        holder.tvMoneyType.setText(content.getBill_msg() == null ? "" : content.getBill_msg());
        holder.tvTime.setText(content.getCreate_time() == null ? "" : content.getCreate_time());
    }

    @Override
    public Spannable getContentSummary(PayOrderMessage data) {
        return new SpannableString("收到一条交易消息");
    }

    @Override
    public void onItemClick(View view, int position, PayOrderMessage content, UIMessage message) {
        // An S bill is turned into a minimal OrderEntity, with only the id, subject and creation
        // time copied from the message. M and W bills pass just the id to their detail screens.
        switch (content.getBill_type()) {
            case "S":
                OrderEntity orderEntity = new OrderEntity();
                orderEntity.setOrder_id(content.getId());
                orderEntity.setOrder_subject(content.getBill_title());
                orderEntity.setCreate_time(content.getCreate_time());
                OrderDetailActivity.startOrderActivity(view.getContext(), orderEntity);
                break;
            case "M":
                CashDepositDetailActivity.startCashActivity(view.getContext(), content.getId());
                break;
            case "W":
                WithdrawalRecordDetailActivity.startWithdrawActivity(view.getContext(), content.getId());
                break;
        }
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.common_pay_order_message_item, group, false);
        ViewHolder holder = new ViewHolder();
        holder.tvTitle = view.findViewById(R.id.tvTitle);
        holder.tvType = view.findViewById(R.id.tvType);
        holder.tvMoneyType = view.findViewById(R.id.tvMoneyType);
        holder.tvTime = view.findViewById(R.id.tvTime);
        holder.tvPrice = view.findViewById(R.id.tvPrice);
        // bindView depends on this tag to find the holder for a recycled view.
        view.setTag(holder);
        return view;
    }
}
