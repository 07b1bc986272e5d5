/*
 * Lists industries by name in a plain single-text row, recycling row views through convertView
 * with the holder cached in the tag.
 */
package com.selmedor.tyhz.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caltania.library.adapter.BaseCommAdapter;
import com.selmedor.tyhz.R;
import com.selmedor.tyhz.entity.IndustryEntity;

/**
 * 行业列表的Adapter（一级、二级行业页共用）
 */

public class IndustryFirstAdapter extends BaseCommAdapter<IndustryEntity> {

    public IndustryFirstAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.common_industry_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        IndustryEntity entity = getItem(position);
        if (entity != null) {
            // A null name is written as empty text, so a reused row does not keep the previous
            // industry's name.
            viewHolder.tvName.setText(entity.getName() == null ? "" : entity.getName());
        }
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.tvName)
        TextView tvName;

        /**
         * The holder is built once for each inflated row, and ButterKnife binds tvName from that
         * row here.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
