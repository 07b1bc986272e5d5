// Stand-in for RongCloud IMKit (io.rong.imkit.RongIM): IMKit entry (init, connect, user/group caches, chats, unread count).
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.widget.provider.FileMessageItemProvider;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imkit.widget.provider.ImageMessageItemProvider;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.FileMessage;
import io.rong.message.ImageMessage;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Messages and conversations live in RongIMClient; this class adds what the screens need: item
 * providers, the user and group info caches, opening chats and the unread-count listener.
 */
public class RongIM {

    private static final RongIM INSTANCE = new RongIM();

    private static final Map<Class<? extends MessageContent>, IContainerItemProvider.MessageProvider<?>> PROVIDERS = new LinkedHashMap<>();
    private static final Map<String, UserInfo> USERS = new HashMap<>();
    private static final Map<String, Group> GROUPS = new HashMap<>();
    /** Ids handed to the UserInfoProvider that did not come back yet. */
    private static final Set<String> REQUESTED = new HashSet<>();

    private static UserInfoProvider userInfoProvider;
    private static boolean cacheUserInfo;
    private static UserInfo currentUserInfo;
    private static boolean messageAttachedUserInfo;

    private static OnReceiveUnreadCountChangedListener unreadListener;
    private static Conversation.ConversationType[] unreadTypes;
    private static int lastUnreadCount = -1;

    /** Tells the unread listener the new total whenever it changes. Runs on the main looper. */
    private static final Runnable UNREAD_OBSERVER = new Runnable() {
        @Override
        public void run() {
            OnReceiveUnreadCountChangedListener listener = unreadListener;
            if (listener == null) {
                return;
            }
            int count = RongIMClient.getInstance().getTotalUnreadCount(unreadTypes);
            if (count != lastUnreadCount) {
                lastUnreadCount = count;
                listener.onMessageIncreased(count);
            }
        }
    };

    /**
     * Gives the user for an id that is not cached. It may return null and hand the user later to
     * refreshUserInfoCache.
     */
    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public interface OnReceiveUnreadCountChangedListener {
        /** The total of unread messages of the listened conversation types. */
        void onMessageIncreased(int count);
    }

    public static RongIM getInstance() {
        return INSTANCE;
    }

    /**
     * Call once from Application.onCreate. Registers the built-in image and file messages.
     */
    public static void init(Context context) {
        RongContext.init(context);
        registerMessageType(ImageMessage.class);
        registerMessageType(FileMessage.class);
        registerMessageTemplate(new ImageMessageItemProvider());
        registerMessageTemplate(new FileMessageItemProvider());
        RongIMClient.addChangeObserver(UNREAD_OBSERVER);
    }

    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        RongIMClient.connect(token, callback);
    }

    public static void registerMessageType(Class<? extends MessageContent> messageContentClass) {
        RongIMClient.registerMessageType(messageContentClass);
    }

    /**
     * Registers the provider for the message class named by its @ProviderTag.
     */
    public static synchronized void registerMessageTemplate(IContainerItemProvider.MessageProvider<?> provider) {
        ProviderTag tag = provider.getClass().getAnnotation(ProviderTag.class);
        if (tag == null) {
            throw new IllegalArgumentException(provider.getClass().getName() + " has no @ProviderTag");
        }
        PROVIDERS.put(tag.messageContent(), provider);
    }

    /** The provider registered for a message class, or null. */
    public static synchronized IContainerItemProvider.MessageProvider<?> getMessageTemplate(Class<? extends MessageContent> type) {
        return PROVIDERS.get(type);
    }

    /**
     * @param isCacheUserInfo whether users the provider returns are kept in the cache
     */
    public static synchronized void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        userInfoProvider = provider;
        cacheUserInfo = isCacheUserInfo;
        REQUESTED.clear();
    }

    // ---- user and group info ----

    public void refreshUserInfoCache(UserInfo userInfo) {
        synchronized (RongIM.class) {
            USERS.put(userInfo.getUserId(), userInfo);
            REQUESTED.remove(userInfo.getUserId());
        }
        RongIMClient.notifyChanged();
    }

    public void refreshGroupInfoCache(Group group) {
        synchronized (RongIM.class) {
            GROUPS.put(group.getId(), group);
        }
        RongIMClient.notifyChanged();
    }

    /**
     * The cached user, else what the UserInfoProvider gives (asked once until the user is
     * refreshed). Null when unknown yet.
     */
    public UserInfo getUserInfo(String userId) {
        UserInfoProvider provider;
        synchronized (RongIM.class) {
            UserInfo cached = USERS.get(userId);
            if (cached != null || userId == null || userInfoProvider == null || REQUESTED.contains(userId)) {
                return cached;
            }
            REQUESTED.add(userId);
            provider = userInfoProvider;
        }
        UserInfo userInfo = provider.getUserInfo(userId);
        if (userInfo != null) {
            synchronized (RongIM.class) {
                REQUESTED.remove(userId);
                if (cacheUserInfo) {
                    USERS.put(userId, userInfo);
                }
            }
        }
        return userInfo;
    }

    public Group getGroupInfo(String groupId) {
        synchronized (RongIM.class) {
            return GROUPS.get(groupId);
        }
    }

    public void setCurrentUserInfo(UserInfo userInfo) {
        synchronized (RongIM.class) {
            currentUserInfo = userInfo;
            if (userInfo != null && userInfo.getUserId() != null) {
                USERS.put(userInfo.getUserId(), userInfo);
            }
        }
        RongIMClient.notifyChanged();
    }

    /**
     * When true, messages sent from here carry the current user info (setCurrentUserInfo).
     */
    public void setMessageAttachedUserInfo(boolean attached) {
        synchronized (RongIM.class) {
            messageAttachedUserInfo = attached;
        }
    }

    // ---- messages and conversations ----

    public void sendMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        synchronized (RongIM.class) {
            if (messageAttachedUserInfo && currentUserInfo != null && message.getContent() != null
                    && message.getContent().getUserInfo() == null) {
                message.getContent().setUserInfo(currentUserInfo);
            }
        }
        RongIMClient.getInstance().sendMessage(message, pushContent, pushData, callback);
    }

    /** Deletes the local history of the conversation; it stays in the list. */
    public void clearMessages(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().clearMessages(type, targetId, callback);
    }

    /** Takes the conversation out of the conversation list. */
    public void removeConversation(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().removeConversation(type, targetId, callback);
    }

    /**
     * The listener gets the total unread count of the given types (all when none are given) now and
     * whenever it changes, on the main thread.
     */
    public void setOnReceiveUnreadCountChangedListener(OnReceiveUnreadCountChangedListener listener,
                                                       Conversation.ConversationType... types) {
        unreadListener = listener;
        unreadTypes = types;
        lastUnreadCount = -1;
        RongIMClient.addChangeObserver(UNREAD_OBSERVER);
        RongIMClient.notifyChanged();
    }

    // ---- chats ----

    public void startPrivateChat(Context context, String targetUserId, String title) {
        startConversation(context, Conversation.ConversationType.PRIVATE, targetUserId, title);
    }

    public void startGroupChat(Context context, String targetGroupId, String title) {
        startConversation(context, Conversation.ConversationType.GROUP, targetGroupId, title);
    }

    /**
     * Opens rong://&lt;package&gt;/conversation/&lt;type&gt;?targetId=..&amp;title=.. with ACTION_VIEW.
     */
    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        Uri uri = Uri.parse("rong://" + context.getPackageName()).buildUpon()
                .appendPath("conversation")
                .appendPath(type.getName())
                .appendQueryParameter("targetId", targetId)
                .appendQueryParameter("title", title == null ? "" : title)
                .build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(context.getPackageName());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    // ---- connection ----

    /** Disconnects; the conversations stay stored for the next connect. */
    public void disconnect() {
        RongIMClient.getInstance().disconnect();
    }

    /** Disconnects and stops receiving for this user. */
    public void logout() {
        synchronized (RongIM.class) {
            currentUserInfo = null;
        }
        RongIMClient.getInstance().logout();
    }
}
