/*
 * Shows saved bank cards as RecyclerView rows with the bank name and card number. The inherited
 * item click listener is passed to each holder, and no other per-row listener is set here.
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
import com.selmedor.tyhz.entity.BankCardEntity;

/**
 * 我的银行卡的Adapter（长按一行由 MineBankCardActivity 提示删除）
 */

public class MineBankCardAdapter extends BaseRecyclerAdapter<BankCardEntity> {

    public MineBankCardAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.common_mine_bank_card_item, parent, false), onItemClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        BankCardEntity entity = getItem(position);
        if (entity == null) return;
        ViewHolder viewHolder = (ViewHolder) holder;
        // A null bank name or card number becomes empty text, so a recycled row never shows the
        // previous card's details.
        viewHolder.tvBankName.setText(entity.getBankname() == null ? "" : entity.getBankname());
        viewHolder.tvBankCard.setText(entity.getBankcard() == null ? "" : entity.getBankcard());
    }

    class ViewHolder extends BaseViewHolder {
        @BindView(R.id.tvBankName)
        TextView tvBankName;
        @BindView(R.id.tvBankCard)
        TextView tvBankCard;

        /**
         * Its constructor only passes the row view and the adapter's item click listener to
         * BaseViewHolder.
         */
        public ViewHolder(View itemView, OnItemClickListener onItemClickListener) {
            super(itemView, onItemClickListener);
        }
    }
}
