/*
 * Builds the grid of picked images: an entity with a non-empty imgUrl shows the image and a delete
 * button, and one with an empty or null imgUrl shows the add cell. Clicks are forwarded through
 * the single DeleteInterface given to setOnDeleteInterface: the delete button reports
 * deleteImage(position) and a tap elsewhere on the cell reports addImage(position).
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
import com.selmedor.tyhz.entity.ImageEntity;

/**
 * 发布页已选图片网格的Adapter
 * 没有 imgUrl 的空 ImageEntity 是"添加图片"格子
 */

public class SelectImagesAdapter extends BaseCommAdapter<ImageEntity> {

    /**
     * deleteImage: 点击图片右上角删除；addImage: 点击格子（调用方只在空格子上打开选图）
     */
    public interface DeleteInterface {
        void deleteImage(int pos);

        void addImage(int pos);
    }

    /**
     * May stay null; both click handlers then do nothing.
     */
    private DeleteInterface deleteInterface;

    public void setOnDeleteInterface(DeleteInterface deleteInterface) {
        this.deleteInterface = deleteInterface;
    }

    public SelectImagesAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.common_select_images_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ImageEntity entity = getItem(position);
        if (entity != null) {
            // TextUtils.isEmpty treats null and "" alike, so either value marks the add cell.
            if (TextUtils.isEmpty(entity.getImgUrl())) {
                // 添加格子：没有图片，也没有删除按钮
                viewHolder.ivImage.setVisibility(View.GONE);
                viewHolder.tvAdd.setVisibility(View.VISIBLE);
                viewHolder.btnDelete.setVisibility(View.GONE);
            } else {
                // Each branch sets all three views, because a recycled cell may have been the
                // other kind of cell last time.
                viewHolder.ivImage.setVisibility(View.VISIBLE);
                viewHolder.ivImage.loadImage(entity.getImgUrl(), R.drawable.adapter_image_placeholder);
                viewHolder.tvAdd.setVisibility(View.GONE);
                viewHolder.btnDelete.setVisibility(View.VISIBLE);
            }
        }
        // 监听器每次绑定都替换，位置总是当前绑定的这一格
        viewHolder.btnDelete.setOnClickListener(v -> {
            if (deleteInterface != null) deleteInterface.deleteImage(position);
        });
        // The delete button's own listener takes taps on the button, so this whole-cell listener
        // fires for taps outside it, on image cells as well as on the add cell.
        convertView.setOnClickListener(v -> {
            if (deleteInterface != null) deleteInterface.addImage(position);
        });
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.ivImage)
        GlideImageView ivImage;
        @BindView(R.id.tvAdd)
        TextView tvAdd;
        @BindView(R.id.btnDelete)
        TextView btnDelete;

        ViewHolder(View view) {
            // ButterKnife fills ivImage, tvAdd and btnDelete, so all three ids must exist in
            // common_select_images_item.
            ButterKnife.bind(this, view);
        }
    }
}
