/*
 * Shows each FriendEntity as a grid cell with an avatar from getUser_head_img() and the nickname.
 * Cells are reused through the ViewHolder held in the view's tag, and both fields are written
 * again on every call.
 */
package com.selmedor.tyhz.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caltania.library.adapter.BaseCommAdapter;
import com.kwz.glideimageview.GlideImageView;
import com.selmedor.tyhz.R;
import com.selmedor.tyhz.entity.FriendEntity;

/**
 * 发起群聊页顶部已选好友的网格Adapter
 */

public class SelectFriendAdapter extends BaseCommAdapter<FriendEntity> {

    public SelectFriendAdapter(Context context) {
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
        FriendEntity entity = getItem(position);
        // For a null item the recycled cell is returned unchanged and still shows the earlier
        // friend.
        if (entity != null) {
            // default_head_img is passed to loadImage along with the avatar address.
            viewHolder.ivHeader.loadImage(entity.getUser_head_img(), R.mipmap.default_head_img);
            // A null nickname is shown as an empty string, which clears text left by a recycled
            // cell.
            viewHolder.tvName.setText(entity.getUser_nick() == null ? "" : entity.getUser_nick());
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
