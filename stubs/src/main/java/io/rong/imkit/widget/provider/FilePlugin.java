// Stand-in for RongCloud IMKit (io.rong.imkit.widget.provider.FilePlugin): picks a file and sends it as a FileMessage.
package io.rong.imkit.widget.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.Fragment;

import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.FileMessage;

public class FilePlugin implements IPluginModule {

    private static final int REQUEST_FILE = 2;

    private Conversation.ConversationType conversationType;
    private String targetId;
    private Context context;

    /** A plain orange square. */
    @Override
    public Drawable obtainDrawable(Context context) {
        // Draws a rounded orange square in code; IMKit's FilePlugin returns its bundled file icon.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor("#FB8C00"));
        drawable.setCornerRadius(8 * context.getResources().getDisplayMetrics().density);
        return drawable;
    }

    @Override
    public String obtainTitle(Context context) {
        return "文件";
    }

    /**
     * Asks the system for any openable file (ACTION_GET_CONTENT) for the conversation of the
     * extension.
     */
    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        conversationType = extension.getConversationType();
        targetId = extension.getTargetId();
        context = currentFragment.getContext().getApplicationContext();
        // Uses the system picker for a single file; IMKit opens its own file browser, and after it
        // sends each chosen file as an uploaded media message rather than with plain sendMessage.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        extension.startActivityForPluginResult(intent, REQUEST_FILE, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_FILE && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            RongIM.getInstance().sendMessage(Message.obtain(targetId, conversationType, FileMessage.obtain(context, data.getData())),
                    null, null, null);
        }
    }
}
