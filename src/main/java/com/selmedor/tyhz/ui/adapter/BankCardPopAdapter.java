/*
 * Fills each row of a bank-card choice list with the card's bank name, its card number, and a
 * checked or unchecked mark taken from the entity's select flag. Rows are recycled through the
 * ListView convertView pattern, and each row's holder is kept as the view's tag.
 */
package com.selmedor.tyhz.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caltania.library.adapter.BaseCommAdapter;
import com.selmedor.tyhz.R;
import com.selmedor.tyhz.entity.BankCardEntity;

/**
 * 银行卡选择弹窗的Adapter
 */

public class BankCardPopAdapter extends BaseCommAdapter<BankCardEntity> {

    public BankCardPopAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A holder is created once for each newly inflated row and cached in the tag, so later
        // binds of that row skip the view lookups that ButterKnife does in the constructor.
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.common_bank_card_pop_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        BankCardEntity entity = getItem(position);
        if (entity != null) {
            // A null name or card number is shown as empty text, so a recycled row does not keep
            // the previous card's values.
            viewHolder.tvBankName.setText(entity.getBankname() == null ? "" : entity.getBankname());
            viewHolder.tvBankCard.setText(entity.getBankcard() == null ? "" : entity.getBankcard());
            // 单选：ShowBankCardPop 只让一张卡的 select 为 true
            viewHolder.ivSelect.setImageResource(entity.isSelect() ? R.drawable.adapter_check_on : R.drawable.adapter_check_off);
        }
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.tvBankName)
        TextView tvBankName;
        @BindView(R.id.tvBankCard)
        TextView tvBankCard;
        @BindView(R.id.ivSelect)
        ImageView ivSelect;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
