/*
 * Posts one status-bar notification that opens a given Intent when tapped, using the app's icon
 * and label as its icon and title. On Android 8.0 and later it first registers the channel. The
 * channel takes its name from NotificationType when the id matches one of its entries.
 */
package com.caltania.library.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

/**
 * 通知栏消息
 */
public class NotificationUtils {

    /**
     * 显示一条通知，点击打开 intent；API 26 起先创建 channelId 对应的渠道
     */
    public static void showNotification(Context context, Intent intent, String content, String channelId) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelName = channelId;
            // An id not listed in NotificationType falls back to using the id itself as the
            // channel name.
            for (NotificationType type : NotificationType.values()) {
                if (type.getChannelId().equals(channelId)) {
                    channelName = type.getChannelName();
                }
            }
            notificationManager.createNotificationChannel(
                    new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT));
        }
        // The current time in milliseconds, cut to int, serves as both the notification id and the
        // PendingIntent request code. Each call therefore normally posts a separate notification
        // with its own intent, instead of replacing the previous one.
        int notificationId = (int) System.currentTimeMillis();
        // FLAG_IMMUTABLE stops the receiving side from altering the intent, and Android 12 and
        // later require either it or FLAG_MUTABLE.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setContentText(content)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        notificationManager.notify(notificationId, builder.build());
    }
}
