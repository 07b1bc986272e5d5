/*
 * Handles messages from the Rong push library. Each arriving message is logged and shown as a
 * local notification on the push channel, and tapping it opens MainActivity. A click is only
 * logged.
 */
package com.selmedor.tyhz;

import android.content.Context;
import android.content.Intent;

import com.caltania.library.notification.NotificationType;
import com.caltania.library.notification.NotificationUtils;
import com.orhanobut.logger.Logger;
import com.selmedor.tyhz.ui.activity.MainActivity;

import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

public class RongPushReceiver extends PushMessageReceiver {

    @Override
    public boolean onNotificationMessageArrived(Context context, PushNotificationMessage pushNotificationMessage) {
        Logger.d(pushNotificationMessage);
        Intent intent = new Intent(context, MainActivity.class);
        // Only the push content text is shown. The intent carries nothing from the message, so the
        // opened MainActivity receives no information about which message was tapped.
        NotificationUtils.showNotification(context, intent, pushNotificationMessage.getPushContent(), NotificationType.PUSH.getChannelId());
        return true;
    }

    @Override
    public boolean onNotificationMessageClicked(Context context, PushNotificationMessage pushNotificationMessage) {
        Logger.d("onNotificationMessageClicked-->>" + pushNotificationMessage);
        return true;
    }
}
