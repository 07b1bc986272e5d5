/*
 * Binds local gallery images into a grid: each cell loads the ImageEntity's path with a
 * placeholder and shows an on or off check icon from isSelect(). Cells are recycled through the
 * ViewHolder kept in the view's tag.
 */
package com.selmedor.tyhz.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caltania.library.adapter.BaseCommAdapter;
import com.kwz.glideimageview.GlideImageView;
import com.selmedor.tyhz.R;
import com.selmedor.tyhz.entity.ImageEntity;

/**
 * 本地相册选图的Adapter，右上角标记显示 ImageEntity.isSelect()
 */

public class SelectImageAdapter extends BaseCommAdapter<ImageEntity> {

    public SelectImageAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.common_select_image_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ImageEntity entity = getItem(position);
        // For a null item the cell is returned unchanged and still shows the earlier image.
        if (entity != null) {
            // imgUrl 是本地文件路径
            viewHolder.ivImage.loadImage(entity.getImgUrl(), R.drawable.adapter_image_placeholder);
            // Both icons are set explicitly, so a recycled cell never keeps the previous image's
            // check state.
            viewHolder.ivSelect.setImageResource(entity.isSelect() ? R.drawable.adapter_check_on : R.drawable.adapter_check_off);
        }
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.ivImage)
        GlideImageView ivImage;
        @BindView(R.id.ivSelect)
        ImageView ivSelect;

        /**
         * ButterKnife fills ivImage and ivSelect, so both ids must exist in
         * common_select_image_item.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
