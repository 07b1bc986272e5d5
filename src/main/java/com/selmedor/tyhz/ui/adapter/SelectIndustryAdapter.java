/*
 * Fills each row of a list of IndustryEntity items with the item's name and, for items whose
 * isSelect() is true, an accent text colour and a visible mark. Rows are reused through the
 * ViewHolder stored in each view's tag, so every shown field is written again on each call.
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
import com.selmedor.tyhz.entity.IndustryEntity;

/**
 * 行业选择弹窗（一级/二级两列）的Adapter
 */

public class SelectIndustryAdapter extends BaseCommAdapter<IndustryEntity> {

    public SelectIndustryAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a fresh row is inflated and gets a holder; a reused row takes its holder back from
        // the tag without new view lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.common_select_text_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        IndustryEntity entity = getItem(position);
        // A null item skips binding, so the recycled row keeps its earlier text and colour.
        if (entity != null) {
            // A null name becomes an empty string, so a reused row never shows the previous
            // industry.
            viewHolder.tvName.setText(entity.getName() == null ? "" : entity.getName());
            // 选中项文字变蓝并显示标记，其余行恢复默认（行会被复用，两种情况都要设置）
            if (entity.isSelect()) {
                viewHolder.tvName.setTextColor(context.getResources().getColor(R.color.adapter_accent));
                viewHolder.ivSelect.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tvName.setTextColor(context.getResources().getColor(R.color.adapter_text_main));
                viewHolder.ivSelect.setVisibility(View.INVISIBLE);
            }
        }
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.ivSelect)
        ImageView ivSelect;

        /**
         * ButterKnife fills tvName and ivSelect, so both ids must exist in
         * common_select_text_item.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
