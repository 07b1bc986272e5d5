// Stand-in for RongCloud push (io.rong.push.notification.PushMessageReceiver): turns push broadcasts into notification callbacks.
package io.rong.push.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered in the manifest for ACTION_MESSAGE_ARRIVED and ACTION_MESSAGE_CLICKED; the
 * notification is read from the EXTRA_* string extras.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION_MESSAGE_ARRIVED = "io.rong.push.intent.MESSAGE_ARRIVED";
    public static final String ACTION_MESSAGE_CLICKED = "io.rong.push.intent.MESSAGE_CLICKED";

    public static final String EXTRA_PUSH_TITLE = "pushTitle";
    public static final String EXTRA_PUSH_CONTENT = "pushContent";
    public static final String EXTRA_TARGET_ID = "targetId";

    @Override
    public void onReceive(Context context, Intent intent) {
        PushNotificationMessage message = new PushNotificationMessage(intent.getExtras());
        if (ACTION_MESSAGE_ARRIVED.equals(intent.getAction())) {
            onNotificationMessageArrived(context, message);
        } else if (ACTION_MESSAGE_CLICKED.equals(intent.getAction())) {
            onNotificationMessageClicked(context, message);
        }
    }

    /** @return true when the app showed the notification itself */
    public abstract boolean onNotificationMessageArrived(Context context, PushNotificationMessage message);

    /** @return true when the app handled the click itself */
    public abstract boolean onNotificationMessageClicked(Context context, PushNotificationMessage message);
}
