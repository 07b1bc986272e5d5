/*
 * An ImageView that loads network images with Glide. The same placeholder resource is shown while
 * loading, on error and for an empty URL.
 */
package com.kwz.glideimageview;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * 用 Glide 加载网络图片的 ImageView
 */
public class GlideImageView extends AppCompatImageView {

    public GlideImageView(Context context) {
        super(context);
    }

    public GlideImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GlideImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 加载图片，加载中、失败及 url 为空时显示 placeholderResId
     */
    public void loadImage(String url, int placeholderResId) {
        if (TextUtils.isEmpty(url)) {
            // Clears any earlier Glide request for this view, so a load that finishes late cannot
            // replace the placeholder, as can happen when the view is reused in a list.
            Glide.with(this).clear(this);
            setImageResource(placeholderResId);
            return;
        }
        // Glide.with(this) ties the request to the lifecycle of the host around this view, and
        // into(this) replaces any earlier request for this view.
        Glide.with(this)
                .load(url)
                .apply(new RequestOptions().placeholder(placeholderResId).error(placeholderResId))
                .into(this);
    }
}
