// Stand-in for RongCloud IMKit (io.rong.imkit.RongExtension): the extension bar under a conversation, one button per plugin.
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the plugins of RongExtensionManager; a tap calls the plugin's onClick with the hosting
 * fragment. Activities a plugin starts for a result come back to that plugin.
 */
public class RongExtension extends LinearLayout {

    private Fragment fragment;
    private Conversation.ConversationType conversationType;
    private String targetId;
    private final List<IPluginModule> pluginModules = new ArrayList<>();

    public RongExtension(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.parseColor("#F5F5F5"));
        int pad = dp(8);
        setPadding(pad, pad, pad, pad);
    }

    /**
     * Binds the bar to the conversation shown by fragment and lays out the plugin buttons.
     */
    public void setConversation(Fragment fragment, Conversation.ConversationType type, String targetId) {
        this.fragment = fragment;
        this.conversationType = type;
        this.targetId = targetId;
        pluginModules.clear();
        pluginModules.addAll(RongExtensionManager.getInstance().getPluginModules());
        removeAllViews();
        for (final IPluginModule plugin : pluginModules) {
            TextView button = new TextView(getContext());
            button.setGravity(Gravity.CENTER);
            button.setTextColor(Color.parseColor("#333333"));
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            button.setText(plugin.obtainTitle(getContext()));
            Drawable icon = plugin.obtainDrawable(getContext());
            if (icon != null) {
                icon.setBounds(0, 0, dp(40), dp(40));
                button.setCompoundDrawables(null, icon, null, null);
                button.setCompoundDrawablePadding(dp(4));
            }
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    plugin.onClick(RongExtension.this.fragment, RongExtension.this);
                }
            });
            addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    /**
     * Starts intent for a result from the hosting fragment; the result goes to plugin's
     * onActivityResult with requestCode (0..255).
     */
    public void startActivityForPluginResult(Intent intent, int requestCode, IPluginModule plugin) {
        int index = pluginModules.indexOf(plugin);
        if (index < 0 || (requestCode & ~0xff) != 0) {
            throw new IllegalArgumentException("plugin not shown or requestCode out of 0..255");
        }
        fragment.startActivityForResult(intent, ((index + 1) << 8) | requestCode);
    }

    /**
     * Hands a result to the plugin that asked for it. Called by ConversationFragment.
     */
    public void onActivityPluginResult(int requestCode, int resultCode, Intent data) {
        int index = (requestCode >> 8) - 1;
        if (index >= 0 && index < pluginModules.size()) {
            pluginModules.get(index).onActivityResult(requestCode & 0xff, resultCode, data);
        }
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
