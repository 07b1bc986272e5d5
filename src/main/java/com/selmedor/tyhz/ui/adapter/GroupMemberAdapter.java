/*
 * Fills a member grid on the group settings page. Each cell shows a member's head image and
 * nickname. An entry whose user_id is null or empty is drawn as an add cell, with the add drawable
 * and the add label. Cells are recycled through convertView, with the holder stored in the tag.
 */
package com.selmedor.tyhz.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caltania.library.adapter.BaseCommAdapter;
import com.kwz.glideimageview.GlideImageView;
import com.selmedor.tyhz.R;
import com.selmedor.tyhz.entity.GroupMemberEntity;

/**
 * 群设置页成员网格的Adapter
 * 没有 user_id 的空 GroupMemberEntity 是最后一格"添加"成员
 */

public class GroupMemberAdapter extends BaseCommAdapter<GroupMemberEntity> {

    public GroupMemberAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.common_grid_user_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        GroupMemberEntity entity = getItem(position);
        if (entity != null) {
            // TextUtils.isEmpty is true for both null and an empty string, so either one marks the
            // add cell; any entry with a non-empty id takes the member branch.
            if (TextUtils.isEmpty(entity.getUser_id())) {
                // 添加成员的占位格：空地址只显示占位图，也替换掉复用格子上原来的头像
                viewHolder.ivHeader.loadImage(null, R.drawable.adapter_add_image);
                viewHolder.tvName.setText(R.string.adapter_add);
            } else {
                // Both branches set the image and the text, so a cell recycled from the add slot
                // gets a member's face and name back.
                viewHolder.ivHeader.loadImage(entity.getUser_head_img(), R.mipmap.default_head_img);
                viewHolder.tvName.setText(entity.getUser_nick() == null ? "" : entity.getUser_nick());
            }
        }
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.ivHeader)
        GlideImageView ivHeader;
        @BindView(R.id.tvName)
        TextView tvName;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
