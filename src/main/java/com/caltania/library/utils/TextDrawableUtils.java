/*
 * Sets or clears the right-hand compound drawable of a TextView. Drawables load through one shared
 * instance that holds the application context.
 */
package com.caltania.library.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

/**
 * TextView 的 compound drawable
 */
public class TextDrawableUtils {

    private static TextDrawableUtils instance;

    private final Context context;

    private TextDrawableUtils(Context context) {
        // Only the application context is kept, so the singleton never holds the first caller's
        // Activity. Context arguments to later getInstance calls are ignored.
        this.context = context.getApplicationContext();
    }

    public static TextDrawableUtils getInstance(Context context) {
        if (instance == null) {
            synchronized (TextDrawableUtils.class) {
                if (instance == null) {
                    instance = new TextDrawableUtils(context);
                }
            }
        }
        return instance;
    }

    /**
     * 设置右侧图片，drawableRes 为 0 时清除（列表行会复用）
     */
    public void setDrawableRight(TextView textView, int drawableRes) {
        Drawable drawable = drawableRes == 0 ? null : ContextCompat.getDrawable(context, drawableRes);
        // The intrinsic-bounds variant sizes the drawable itself. Passing null for the other three
        // sides removes any left, top or bottom drawable the view had.
        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
    }
}
