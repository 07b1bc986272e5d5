/*
 * An AppCompatImageView subclass with no behaviour of its own, giving gallery layouts a separate
 * view type for large images.
 */
package com.caltania.library.widget.photoview;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 图集里显示大图的 ImageView，图片由 Glide 加载进来
 */
public class PhotoView extends AppCompatImageView {

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
