/*
 * Gathers the app's RongIM chat calls behind one lazily created instance that holds no state of
 * its own. It sends custom messages, opens private or group chats, clears or removes
 * conversations, logs out, picks the extension-bar plugins and refreshes cached user info. Most
 * calls pass no callback. Only a failed send is logged, so callers never learn the outcome.
 */
package com.selmedor.tyhz.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.selmedor.tyhz.ui.activity.chat.CardPluginModule;
import com.selmedor.tyhz.ui.activity.chat.FilePluginModule;
import com.selmedor.tyhz.ui.activity.chat.ImagePluginModule;
import com.selmedor.tyhz.ui.activity.chat.OrderPluginModule;

import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 融云聊天
 */
public class ChatUtils {

    private static ChatUtils instance;

    public static ChatUtils getInstance() {
        // The outer check skips the lock once an instance exists. The inner check stops two
        // threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (ChatUtils.class) {
                if (instance == null) {
                    instance = new ChatUtils();
                }
            }
        }
        return instance;
    }

    /**
     * 发送自定义消息，pushContent 为推送显示的内容
     */
    public void sendMessage(String targetId, Conversation.ConversationType type, MessageContent content, String pushContent) {
        // Message.obtain packs the target, conversation type and content into the message to send.
        Message message = Message.obtain(targetId, type, content);
        // The null argument is the push data. onAttached and onSuccess are empty, so a successful
        // send has no visible effect here.
        RongIM.getInstance().sendMessage(message, pushContent, null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {

            }

            @Override
            public void onSuccess(Message message) {

            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                // Only the error code and its text are logged; the failure is not passed back to
                // the caller.
                Logger.d("sendMessage error-->>" + errorCode.getValue() + "-->>" + errorCode.getMessage());
            }
        });
    }

    public void startPrivateChat(Context context, String targetUserId, String title) {
        RongIM.getInstance().startPrivateChat(context, targetUserId, title);
    }

    public void startGroupChat(Context context, String targetGroupId, String title) {
        RongIM.getInstance().startGroupChat(context, targetGroupId, title);
    }

    /**
     * 清空会话的本地消息
     */
    public void clearMessage(Conversation.ConversationType type, String targetId) {
        // With a null callback, whether the clear worked is not reported.
        RongIM.getInstance().clearMessages(type, targetId, null);
    }

    /**
     * 从会话列表移除群组会话
     */
    public void removeGroupConversation(String groupId) {
        // The type is fixed to GROUP, so a private conversation with the same id is left alone.
        RongIM.getInstance().removeConversation(Conversation.ConversationType.GROUP, groupId, null);
    }

    /**
     * 退出登录，不再接收消息
     */
    public void imQuit() {
        RongIM.getInstance().logout();
    }

    /**
     * 会话扩展栏的插件：0 单聊 (图片、文件、名片、发起订单)，1 群聊 (图片、文件、名片)
     */
    public void initModule(int type) {
        // The image, file and card plugins are shared by both kinds of chat. Any type other than
        // 0, not just 1, gets only these three.
        List<IPluginModule> modules = new ArrayList<>();
        modules.add(new ImagePluginModule());
        modules.add(new FilePluginModule());
        modules.add(new CardPluginModule());
        if (type == 0) {
            modules.add(new OrderPluginModule());
        }
        // Hands the list to RongExtensionManager's shared instance. Call this before opening the
        // conversation whose extension bar should use it.
        RongExtensionManager.getInstance().setPluginModules(modules);
    }

    /**
     * 更新用户的昵称和头像；是当前用户时，发出的消息也带上新的信息
     */
    public void refreshUserInfo(String userId, String name, String portraitUrl) {
        // An empty or null portrait URL becomes a null Uri instead of parsing an empty string.
        UserInfo userInfo = new UserInfo(userId, name, TextUtils.isEmpty(portraitUrl) ? null : Uri.parse(portraitUrl));
        RongIM.getInstance().refreshUserInfoCache(userInfo);
        // equals is called on the null-checked userId. If no user is logged in, getCurrentUserId
        // can give null, and the comparison is simply false.
        if (userId != null && userId.equals(RongIMClient.getInstance().getCurrentUserId())) {
            RongIM.getInstance().setCurrentUserInfo(userInfo);
        }
    }
}
