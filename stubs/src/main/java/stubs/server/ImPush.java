// Stand-in for the app's backend API: its side of the IM service. It registers chat tokens, reports
// each group's members (so group messages reach them) and puts the
// custom messages the app only receives (stranger request, order, order type, pay order, chat source)
// into the in-process IM stand-in's hub (io.rong.imlib.RongIMClient), under the object names (message
// tags) the app's message classes declare.
package stubs.server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

final class ImPush {
    static final String STRANGER = "SG:Msg", ORDER = "app:OrderMsg", ORDER_TYPE = "app:OrderTypeMsg",
            PAY_ORDER = "app:PayOrderMsg", CHAT_SOURCE = "app:ChatSourceMsg";

    private ImPush() {
    }

    static void registerToken(String chatToken, int userId) {
        RongIMClient.registerToken(chatToken, String.valueOf(userId));
    }

    /** The group's members now; none after it is disbanded. */
    static void group(int groupId, Collection<Integer> members) {
        List<String> ids = new ArrayList<>();
        for (int id : members) ids.add(String.valueOf(id));
        RongIMClient.syncGroup(String.valueOf(groupId), ids);
    }

    /**
     * A private message from senderId to targetId. As with a real push, a message the hub cannot take
     * is logged and the request that caused it still succeeds.
     */
    static void send(int senderId, int targetId, String objectName, Map<String, Object> content) {
        try {
            RongIMClient.receiveFromServer(Conversation.ConversationType.PRIVATE, String.valueOf(targetId),
                    String.valueOf(senderId), objectName, ApiServer.GSON.toJson(content).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            System.out.println("[api] IM message " + objectName + " to " + targetId + " not delivered: " + e);
        }
    }
}
