/*
 * Registers a notification channel with the given id and name on Android 8 and later, and does
 * nothing on earlier versions.
 */
package cn.drabevex.easyandroid.util.system;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/**
 * Notification channels (Android 8 and later; earlier versions have none).
 */
public class PushNotificationUtils {

    public static void createNotificationChannel(Context context, String channelId, String channelName) {
        // NotificationChannel exists only from API 26 (O).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Every channel is created with default importance.
            manager.createNotificationChannel(new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT));
        }
    }
}
