// Stand-in for RongCloud IMKit (io.rong.imkit.model.UIConversation): one row of the conversation list.
package io.rong.imkit.model;

import io.rong.imlib.model.Conversation;

/**
 * Either one conversation or, when aggregated, all conversations of one type (then targetId is
 * null and the counts are summed).
 */
public class UIConversation {

    private final Conversation.ConversationType conversationType;
    private final String targetId;
    private final String title;
    private final CharSequence content;
    private final int unreadCount;
    private final long time;

    public UIConversation(Conversation.ConversationType conversationType, String targetId, String title,
                          CharSequence content, int unreadCount, long time) {
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.title = title;
        this.content = content;
        this.unreadCount = unreadCount;
        this.time = time;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getConversationTargetId() {
        return targetId;
    }

    public boolean isAggregated() {
        return targetId == null;
    }

    public String getUIConversationTitle() {
        return title;
    }

    public CharSequence getConversationContent() {
        return content;
    }

    public int getUnReadMessageCount() {
        return unreadCount;
    }

    public long getUIConversationTime() {
        return time;
    }
}
