/*
 * Reuses the RongIM image plugin unchanged except for its extension-bar icon, which comes from the
 * camera mipmap.
 */
package com.selmedor.tyhz.ui.activity.chat;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.selmedor.tyhz.R;

import io.rong.imkit.plugin.ImagePlugin;

/**
 * @description: 使用自定义图标的图片插件
 */

public class ImagePluginModule extends ImagePlugin {
    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.mipmap.camera);
    }
}
