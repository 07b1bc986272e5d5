/*
 * Reuses RongIM's file-sending plugin unchanged and only replaces its button icon with the app's
 * photo drawable.
 */
package com.selmedor.tyhz.ui.activity.chat;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.selmedor.tyhz.R;

import io.rong.imkit.widget.provider.FilePlugin;

/**
 * 文件发送
 */
public class FilePluginModule extends FilePlugin {

    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.mipmap.photo);
    }
}
