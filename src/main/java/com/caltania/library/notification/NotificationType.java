/*
 * Pairs each notification channel id that NotificationUtils receives with the name users see for
 * that channel; PUSH is the only channel.
 */
package com.caltania.library.notification;

/**
 * 通知渠道
 */
public enum NotificationType {
    PUSH("push", "消息推送");

    private final String channelId;
    private final String channelName;

    NotificationType(String channelId, String channelName) {
        this.channelId = channelId;
        this.channelName = channelName;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        return channelName;
    }
}
