// Stand-in for RongCloud IMLib (io.rong.imlib.RongIMClient): the in-process IM hub (connection, conversations, messages).
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps, per user id, the conversations and their messages in memory. The API stand-in registers
 * chat tokens (registerToken), reports group members (syncGroup) and delivers the messages its
 * actions imply (receiveFromServer).
 * Callbacks to the app run on the main looper.
 */
public class RongIMClient {

    private static final RongIMClient INSTANCE = new RongIMClient();

    private static final Map<String, String> TOKENS = new HashMap<>();
    /** object name (MessageTag value) -> registered message class */
    private static final Map<String, Class<? extends MessageContent>> TYPES = new LinkedHashMap<>();
    /** user id -> conversation key -> conversation */
    private static final Map<String, Map<String, Box>> STORES = new HashMap<>();
    /** group id -> member user ids, as the API stand-in reports them */
    private static final Map<String, List<String>> GROUP_MEMBERS = new HashMap<>();
    private static final List<Runnable> OBSERVERS = new CopyOnWriteArrayList<>();

    private static String currentUserId;
    private static int nextMessageId = 1;

    /** One conversation of one user. A removed conversation leaves the list but keeps its messages. */
    private static class Box {
        final Conversation.ConversationType type;
        final String targetId;
        final List<Message> messages = new ArrayList<>();
        int unread;
        boolean listed = true;

        Box(Conversation.ConversationType type, String targetId) {
            this.type = type;
            this.targetId = targetId;
        }
    }

    public enum ErrorCode {
        NOT_CONNECTED(30001, "IM is not connected"),
        PARAMETER_ERROR(33003, "the parameter is error.");

        private final int value;
        private final String message;

        ErrorCode(int value, String message) {
            this.value = value;
            this.message = message;
        }

        public int getValue() {
            return value;
        }

        public String getMessage() {
            return message;
        }
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    /**
     * onSuccess gets the user id the token belongs to; an empty or unknown token gives
     * onTokenIncorrect.
     */
    public abstract static class ConnectCallback extends ResultCallback<String> {
        public abstract void onTokenIncorrect();
    }

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    // ---- entries of the API stand-in ----

    /**
     * Called by the API stand-in when it issues a chat token for a user.
     */
    public static synchronized void registerToken(String token, String userId) {
        TOKENS.put(token, userId);
    }

    /**
     * Called by the API stand-in whenever a group's members change; an empty list dissolves it.
     */
    public static synchronized void syncGroup(String groupId, List<String> memberIds) {
        if (memberIds.isEmpty()) {
            GROUP_MEMBERS.remove(groupId);
        } else {
            GROUP_MEMBERS.put(groupId, new ArrayList<>(memberIds));
        }
    }

    /**
     * Delivers a message as the IM server does: objectName is the @MessageTag value of a registered
     * class, content its encoded body (decoded through the class's byte[] constructor). For a
     * private (or other one-to-one) message targetId is the receiving user: it is stored received,
     * and unread when its MessageTag counts it, in the target's conversation with the sender, and as
     * sent in the sender's conversation with the target. For a group message targetId is the group:
     * it is stored as sent for the sender and as received for the other members (for the connected
     * user when the group's members were never reported).
     */
    public static void receiveFromServer(Conversation.ConversationType type, String targetId, String senderUserId,
                                         String objectName, byte[] content) {
        synchronized (RongIMClient.class) {
            if (type == Conversation.ConversationType.GROUP) {
                store(senderUserId, copy(targetId, type, senderUserId, Message.MessageDirection.SEND, objectName, content), objectName);
                List<String> members = GROUP_MEMBERS.get(targetId);
                if (members == null && currentUserId != null) {
                    members = Collections.singletonList(currentUserId);
                }
                deliverToGroup(members, targetId, senderUserId, objectName, content);
            } else {
                store(senderUserId, copy(targetId, type, senderUserId, Message.MessageDirection.SEND, objectName, content), objectName);
                if (!targetId.equals(senderUserId)) {
                    store(targetId, copy(senderUserId, type, senderUserId, Message.MessageDirection.RECEIVE, objectName, content), objectName);
                }
            }
        }
        notifyChanged();
    }

    // ---- connection ----

    public static void connect(String token, final ConnectCallback callback) {
        final String userId;
        synchronized (RongIMClient.class) {
            userId = TextUtils.isEmpty(token) ? null : TOKENS.get(token);
            if (userId != null) {
                currentUserId = userId;
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (userId == null) {
                    callback.onTokenIncorrect();
                } else {
                    callback.onSuccess(userId);
                }
            }
        });
        if (userId != null) {
            notifyChanged();
        }
    }

    public String getCurrentUserId() {
        synchronized (RongIMClient.class) {
            return currentUserId;
        }
    }

    public void disconnect() {
        synchronized (RongIMClient.class) {
            currentUserId = null;
        }
        notifyChanged();
    }

    public void logout() {
        disconnect();
    }

    // ---- message types ----

    /**
     * Registers a MessageContent subclass under the value of its @MessageTag.
     */
    public static synchronized void registerMessageType(Class<? extends MessageContent> messageContentClass) {
        TYPES.put(tagOf(messageContentClass).value(), messageContentClass);
    }

    // ---- messages and conversations ----

    /**
     * Stores the message in the sender's conversation. A one-to-one message is also delivered,
     * decoded from its encoded form, into the target user's conversation with the sender, a group
     * message into the group conversation of each other member the API stand-in reported.
     */
    public void sendMessage(final Message message, String pushContent, String pushData,
                            final IRongCallback.ISendMessageCallback callback) {
        ErrorCode error = null;
        synchronized (RongIMClient.class) {
            MessageContent content = message.getContent();
            String objectName = content == null ? null : objectNameOf(content.getClass());
            if (currentUserId == null) {
                error = ErrorCode.NOT_CONNECTED;
            } else if (objectName == null || TextUtils.isEmpty(message.getTargetId()) || message.getConversationType() == null) {
                error = ErrorCode.PARAMETER_ERROR;
            } else {
                message.setSenderUserId(currentUserId);
                message.setMessageDirection(Message.MessageDirection.SEND);
                store(currentUserId, message, objectName);
                if (message.getConversationType() == Conversation.ConversationType.GROUP) {
                    deliverToGroup(GROUP_MEMBERS.get(message.getTargetId()), message.getTargetId(), currentUserId,
                            objectName, content.encode());
                } else if (!message.getTargetId().equals(currentUserId)) {
                    store(message.getTargetId(), copy(currentUserId, message.getConversationType(), currentUserId,
                            Message.MessageDirection.RECEIVE, objectName, content.encode()), objectName);
                }
            }
        }
        final ErrorCode errorCode = error;
        post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (errorCode != null) {
                    callback.onError(message, errorCode);
                } else {
                    callback.onAttached(message);
                    callback.onSuccess(message);
                }
            }
        });
        if (error == null) {
            notifyChanged();
        }
    }

    /**
     * The listed conversations of the connected user, latest first.
     */
    public List<Conversation> getConversationList() {
        List<Conversation> list = new ArrayList<>();
        synchronized (RongIMClient.class) {
            if (currentUserId == null || !STORES.containsKey(currentUserId)) {
                return list;
            }
            for (Box box : STORES.get(currentUserId).values()) {
                if (box.listed) {
                    Message latest = box.messages.isEmpty() ? null : box.messages.get(box.messages.size() - 1);
                    list.add(new Conversation(box.type, box.targetId, latest, box.unread));
                }
            }
        }
        Collections.sort(list, (a, b) -> Long.compare(b.getSentTime(), a.getSentTime()));
        return list;
    }

    /**
     * The messages of one conversation of the connected user, oldest first.
     */
    public List<Message> getHistoryMessages(Conversation.ConversationType type, String targetId) {
        synchronized (RongIMClient.class) {
            Box box = box(type, targetId, false);
            return box == null ? new ArrayList<Message>() : new ArrayList<>(box.messages);
        }
    }

    public int getTotalUnreadCount(Conversation.ConversationType... types) {
        int count = 0;
        synchronized (RongIMClient.class) {
            if (currentUserId == null || !STORES.containsKey(currentUserId)) {
                return 0;
            }
            for (Box box : STORES.get(currentUserId).values()) {
                if (box.listed && (types == null || types.length == 0 || contains(types, box.type))) {
                    count += box.unread;
                }
            }
        }
        return count;
    }

    /**
     * Marks the conversation read. Returns whether anything was unread.
     */
    public boolean clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId) {
        synchronized (RongIMClient.class) {
            Box box = box(type, targetId, false);
            if (box == null || box.unread == 0) {
                return false;
            }
            box.unread = 0;
        }
        notifyChanged();
        return true;
    }

    /**
     * Deletes the conversation's local history; the conversation stays in the list.
     */
    public void clearMessages(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        boolean connected;
        synchronized (RongIMClient.class) {
            connected = currentUserId != null;
            Box box = connected ? box(type, targetId, false) : null;
            if (box != null) {
                box.messages.clear();
                box.unread = 0;
            }
        }
        result(callback, connected);
        notifyChanged();
    }

    /**
     * Takes the conversation out of the list; its messages stay and it comes back with the next
     * message.
     */
    public void removeConversation(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        boolean connected;
        synchronized (RongIMClient.class) {
            connected = currentUserId != null;
            Box box = connected ? box(type, targetId, false) : null;
            if (box != null) {
                box.listed = false;
                box.unread = 0;
            }
        }
        result(callback, connected);
        notifyChanged();
    }

    // ---- change observers (used by the IMKit stand-in's screens) ----

    public static void addChangeObserver(Runnable observer) {
        if (!OBSERVERS.contains(observer)) {
            OBSERVERS.add(observer);
        }
    }

    public static void removeChangeObserver(Runnable observer) {
        OBSERVERS.remove(observer);
    }

    /**
     * Runs every observer on the main looper.
     */
    public static void notifyChanged() {
        post(new Runnable() {
            @Override
            public void run() {
                for (Runnable observer : OBSERVERS) {
                    observer.run();
                }
            }
        });
    }

    // ---- internals ----

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static void result(final ResultCallback<Boolean> callback, final boolean connected) {
        if (callback == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (connected) {
                    callback.onSuccess(true);
                } else {
                    callback.onError(ErrorCode.NOT_CONNECTED);
                }
            }
        });
    }

    private static MessageTag tagOf(Class<?> cls) {
        MessageTag tag = cls.getAnnotation(MessageTag.class);
        if (tag == null) {
            throw new IllegalArgumentException(cls.getName() + " has no @MessageTag");
        }
        return tag;
    }

    /** The object name of a registered message class, or null when the class is not registered. */
    private static String objectNameOf(Class<?> cls) {
        for (Map.Entry<String, Class<? extends MessageContent>> entry : TYPES.entrySet()) {
            if (entry.getValue() == cls) {
                return entry.getKey();
            }
        }
        return null;
    }

    /** A new message whose content is decoded from the encoded body. Caller holds the class lock. */
    private static Message copy(String targetId, Conversation.ConversationType type, String senderUserId,
                                Message.MessageDirection direction, String objectName, byte[] content) {
        Message message = Message.obtain(targetId, type, decode(objectName, content));
        message.setSenderUserId(senderUserId);
        message.setMessageDirection(direction);
        return message;
    }

    private static MessageContent decode(String objectName, byte[] content) {
        Class<? extends MessageContent> cls = TYPES.get(objectName);
        if (cls == null) {
            throw new IllegalArgumentException("message type not registered: " + objectName);
        }
        try {
            return cls.getConstructor(byte[].class).newInstance((Object) content);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot decode " + objectName, e);
        }
    }

    /** Stores a received copy of a group message for each member but the sender. Caller holds the class lock. */
    private static void deliverToGroup(List<String> members, String groupId, String senderUserId, String objectName, byte[] content) {
        if (members == null) {
            return;
        }
        for (String member : members) {
            if (!member.equals(senderUserId)) {
                store(member, copy(groupId, Conversation.ConversationType.GROUP, senderUserId, Message.MessageDirection.RECEIVE,
                        objectName, content), objectName);
            }
        }
    }

    private static boolean contains(Conversation.ConversationType[] types, Conversation.ConversationType type) {
        for (Conversation.ConversationType t : types) {
            if (t == type) {
                return true;
            }
        }
        return false;
    }

    /** Conversation of the connected user; created when asked to. Caller holds the class lock. */
    private static Box box(Conversation.ConversationType type, String targetId, boolean create) {
        return box(currentUserId, type, targetId, create);
    }

    private static Box box(String userId, Conversation.ConversationType type, String targetId, boolean create) {
        if (userId == null) {
            return null;
        }
        Map<String, Box> store = STORES.get(userId);
        if (store == null) {
            if (!create) {
                return null;
            }
            store = new LinkedHashMap<>();
            STORES.put(userId, store);
        }
        String key = type.getName() + "/" + targetId;
        Box box = store.get(key);
        if (box == null && create) {
            box = new Box(type, targetId);
            store.put(key, box);
        }
        return box;
    }

    /** Adds the message to the owner's conversation as its MessageTag flag says. Caller holds the class lock. */
    private static void store(String ownerId, Message message, String objectName) {
        int flag = tagOf(message.getContent().getClass()).flag();
        message.setObjectName(objectName);
        message.setMessageId(nextMessageId++);
        message.setSentTime(System.currentTimeMillis());
        if ((flag & MessageTag.ISPERSISTED) == 0) {
            return;
        }
        Box box = box(ownerId, message.getConversationType(), message.getTargetId(), true);
        box.messages.add(message);
        box.listed = true;
        if (message.getMessageDirection() == Message.MessageDirection.RECEIVE && (flag & MessageTag.ISCOUNTED) == MessageTag.ISCOUNTED) {
            box.unread++;
        }
    }
}
