// Stand-in for RongCloud IMKit (io.rong.imkit.plugin.IPluginModule): an entry of the conversation's extension bar.
package io.rong.imkit.plugin;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;

import io.rong.imkit.RongExtension;

public interface IPluginModule {

    Drawable obtainDrawable(Context context);

    String obtainTitle(Context context);

    /** currentFragment is the ConversationFragment that shows the extension bar. */
    void onClick(Fragment currentFragment, RongExtension extension);

    /** Result of an activity started through RongExtension.startActivityForPluginResult. */
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
