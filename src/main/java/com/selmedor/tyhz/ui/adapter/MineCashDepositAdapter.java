/*
 * Fills a RecyclerView list of cash deposit records. onCreateViewHolder inflates one row layout
 * per holder, and onBindViewHolder copies an entity's subject, status name, real amount and time
 * into it. Null text fields show as empty, and a null amount shows as "0" inside the money_s
 * string. A refund button appears only for status 3. Its taps go to the listener from
 * setOnClickListener, which is read on each tap and so can be set or replaced at any time.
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
import com.selmedor.tyhz.entity.CashDepositEntity;
import com.selmedor.tyhz.enums.CashDepositType;

/**
 * 我的闪助金的Adapter
 */

public class MineCashDepositAdapter extends BaseRecyclerAdapter<CashDepositEntity> {

    /**
     * Reports a tap on a row's refund button with the row's position.
     */
    public interface OnClickListener {
        /**
         * position is the adapter position the row had when it was last bound.
         */
        void onClick(int position);
    }

    /**
     * Null until setOnClickListener is called, and while null, refund taps do nothing.
     */
    private OnClickListener onClickListener;

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public MineCashDepositAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passes the base adapter's onItemClickListener, so taps on the whole row go through the
        // shared item listener, apart from the refund button callback.
        return new ViewHolder(inflater.inflate(R.layout.common_cash_deposit_item, parent, false), onItemClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, final int position) {
        CashDepositEntity entity = getItem(position);
        if (entity == null) return;
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tvTitle.setText(entity.getOrder_subject() == null ? "" : entity.getOrder_subject());
        // The status wording comes from CashDepositType.getName for the numeric money_status, not
        // from this adapter.
        viewHolder.tvState.setText(CashDepositType.getName(entity.getMoney_status()));
        // For example, a real_amount of "25.00" is formatted into money_s, and a null amount is
        // formatted as "0".
        viewHolder.tvMoney.setText(context.getResources().getString(R.string.money_s,
                entity.getReal_amount() == null ? "0" : entity.getReal_amount()));
        viewHolder.tvTime.setText(entity.getCreate_time() == null ? "" : entity.getCreate_time());
        // 与详情页一样，只有状态 3 可以申请退还
        if (entity.getMoney_status() == 3) {
            viewHolder.btnRefund.setVisibility(View.VISIBLE);
            viewHolder.btnRefund.setOnClickListener(v -> {
                if (onClickListener != null) onClickListener.onClick(position);
            });
        } else {
            // Holders are reused, so this branch also clears any listener that an earlier status-3
            // bind left on the button.
            viewHolder.btnRefund.setVisibility(View.GONE);
            viewHolder.btnRefund.setOnClickListener(null);
        }
    }

    class ViewHolder extends BaseViewHolder {
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.tvState)
        TextView tvState;
        @BindView(R.id.tvMoney)
        TextView tvMoney;
        @BindView(R.id.tvTime)
        TextView tvTime;
        @BindView(R.id.btnRefund)
        TextView btnRefund;

        public ViewHolder(View itemView, OnItemClickListener onItemClickListener) {
            super(itemView, onItemClickListener);
        }
    }
}
