/*
 * Draws the home bottom-menu entries. Each cell shows the selected or unselected icon and title
 * colour according to the entity's select flag, plus a count badge when its message number is
 * positive. Cells are recycled through convertView, so every visual state is set again on each
 * call.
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
import com.selmedor.tyhz.entity.HomeItemEntity;

/**
 * 首页底部菜单的Adapter
 */

public class HomeItemAdapter extends BaseCommAdapter<HomeItemEntity> {

    public HomeItemAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.common_home_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        HomeItemEntity entity = getItem(position);
        if (entity != null) {
            viewHolder.tvTitle.setText(entity.getTitle());
            // 选中显示选中图标和蓝色标题，未选中显示灰色
            if (entity.isSelect()) {
                // The icons are drawable resource ids carried by the entity, one for each state,
                // so the adapter knows no icon itself.
                viewHolder.ivIcon.setImageResource(entity.getSelectIconRes());
                viewHolder.tvTitle.setTextColor(context.getResources().getColor(R.color.adapter_accent));
            } else {
                viewHolder.ivIcon.setImageResource(entity.getUnselectedIconRes());
                viewHolder.tvTitle.setTextColor(context.getResources().getColor(R.color.adapter_text_grey));
            }
            // 消息提醒数，0 时不显示角标
            if (entity.getMessageNum() > 0) {
                // For example, a messageNum of 3 shows "3", while 0 or any negative value hides
                // the badge with GONE, so it takes up no space.
                viewHolder.tvMessageNum.setVisibility(View.VISIBLE);
                // String.valueOf is needed because setText with an int would treat the number as a
                // string resource id.
                viewHolder.tvMessageNum.setText(String.valueOf(entity.getMessageNum()));
            } else {
                viewHolder.tvMessageNum.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.ivIcon)
        ImageView ivIcon;
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.tvMessageNum)
        TextView tvMessageNum;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
