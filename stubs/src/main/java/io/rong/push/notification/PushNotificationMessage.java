// Stand-in for RongCloud push (io.rong.push.notification.PushNotificationMessage): a push notification as delivered to PushMessageReceiver.
package io.rong.push.notification;

import android.os.Bundle;

public class PushNotificationMessage {

    private final String pushTitle;
    private final String pushContent;
    private final String targetId;

    /** Reads the PushMessageReceiver.EXTRA_* values. */
    PushNotificationMessage(Bundle extras) {
        pushTitle = extras == null ? null : extras.getString(PushMessageReceiver.EXTRA_PUSH_TITLE);
        pushContent = extras == null ? null : extras.getString(PushMessageReceiver.EXTRA_PUSH_CONTENT);
        targetId = extras == null ? null : extras.getString(PushMessageReceiver.EXTRA_TARGET_ID);
    }

    /**
     * Only the content getter exists in this stub, while RongCloud's class also exposes the title,
     * target id and more.
     */
    public String getPushContent() {
        return pushContent;
    }

    @Override
    public String toString() {
        return "PushNotificationMessage{pushTitle=" + pushTitle + ", pushContent=" + pushContent + ", targetId=" + targetId + "}";
    }
}
