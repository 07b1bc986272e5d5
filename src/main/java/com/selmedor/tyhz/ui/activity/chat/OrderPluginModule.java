/*
 * Adds an order button to the RongIM conversation extension bar, with the order icon and a fixed
 * title. A tap opens CreateOrderActivity for the conversation's target, and no result is expected
 * back.
 */
package com.selmedor.tyhz.ui.activity.chat;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.selmedor.tyhz.R;
import com.selmedor.tyhz.ui.activity.order.CreateOrderActivity;

import io.rong.imkit.RongExtension;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imkit.plugin.IPluginModule;

/**
 * @description: 会话扩展栏中发起订单的插件
 */

public class OrderPluginModule implements IPluginModule {

    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.mipmap.order);
    }

    @Override
    public String obtainTitle(Context context) {
        return "发起订单";
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        // The cast requires the plugin to be hosted in a ConversationFragment; any other fragment
        // throws ClassCastException here.
        ConversationFragment conversationFragment = (ConversationFragment) currentFragment;
        Intent intent = new Intent(currentFragment.getContext(), CreateOrderActivity.class);
        // The conversation's target id goes under the key user_id.
        intent.putExtra("user_id", conversationFragment.getTargetId());
        currentFragment.getActivity().startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
