/*
 * Receives Firebase Cloud Messaging messages and offers each one's data to Localytics first. Only
 * messages that Localytics does not handle become a local notification, built from the data's
 * title and message keys. On Android O and later the notification channel is created when the
 * service starts, because notifications posted to a missing channel are not shown there. Tapping
 * the notification opens MainActivity with no extras or data, which handleLaunchIntent records as
 * a normal launch.
 */
package com.obrenor.mobile.android.na;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.localytics.androidx.Localytics;

import java.util.Map;

import androidx.annotation.RequiresApi;

import androidx.core.app.NotificationCompat;

public class FBMessagingService extends FirebaseMessagingService {

    private static final String LOG_TAG = "PVL";

    private static final String CHANNEL_ID = "localytics_default";
    private static final String CHANNEL_NAME = "FCM";

    @Override
    public void onCreate() {
        super.onCreate();
        // Channels exist only from API 26; on earlier versions NotificationCompat ignores the
        // channel ID given to the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ensureNotificationChannel();
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        Map<String, String> data = message.getData();
        Log.d(LOG_TAG, "data: " + data);
        // A true result means Localytics took the message as its own, so returning here avoids a
        // second notification.
        if (Localytics.handleFirebaseMessage(data)) {
            Log.d(LOG_TAG, "localytics handled message");
            return;
        }
        Log.d(LOG_TAG, "other handled message");
        showNotification(data);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void ensureNotificationChannel() {
        // Creating a channel whose ID already exists keeps the existing channel and the user's
        // settings for it, so repeating this on every service start changes nothing.
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
        NotificationManager manager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(channel);
    }

    private void showNotification(Map<String, String> data) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets the pending intent be sent only once; FLAG_IMMUTABLE stops it from
        // being altered and is required when targeting Android 12 or later.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // If the title or message key is missing, that field is null and the notification is still
        // posted.
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, CHANNEL_ID)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(data.get("title"))
                        .setContentText(data.get("message"))
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Because the ID is always 1, each new notification replaces the previous one rather than
        // stacking.
        notificationManager.notify(1 /* ID of notification */, notificationBuilder.build());
    }
}
