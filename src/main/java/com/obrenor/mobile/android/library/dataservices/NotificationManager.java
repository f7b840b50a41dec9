package com.obrenor.mobile.android.library.dataservices;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.obrenor.android.shared.Analytics;
import com.obrenor.android.shared.AppUtils;
import com.obrenor.mobile.android.library.AppInitializer;
import com.obrenor.mobile.android.na.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The inbox's notifications: the alarm that syncs the inbox, and the notification of unread
 * messages that a sync brings while no screen of the app is in front (dismissing it or opening it
 * reaches {@link NotificationReceiver}).
 */
public final class NotificationManager {
    public static final String DISMISS_ACTION = "com.obrenor.mobile.INBOX_NOTIFICATION_DISMISSED";
    public static final String VIEW_INBOX_ACTION = "com.obrenor.mobile.VIEW_INBOX";
    static final String INBOX_NOTIFICATION_TAG = "inbox";
    static final int INBOX_NOTIFICATION_ID = 1;

    private static final Logger log = LoggerFactory.getLogger(NotificationManager.class);
    private static NotificationManager instance;

    private NotificationManager() {
    }

    /** The manager, which from its first use hears of the inbox's changes. */
    public static synchronized NotificationManager getInstance() {
        if (instance == null) {
            instance = new NotificationManager();
            LocalBroadcastManager.getInstance(Analytics.getContext()).registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    instance.onInboxChanged();
                }
            }, new IntentFilter("com.obrenor.mobile.INBOX_CHANGED"));
        }
        return instance;
    }

    private static Context context() {
        return Analytics.getContext();
    }

    /** The next inbox sync: {@link MessageReceiver} is called when the interval has passed. */
    public void scheduleAlarm() {
        Context context = context();
        long interval = context.getResources().getInteger(R.integer.tm_inbox_sync_interval_minutes) * 60 * 1000L;
        PendingIntent sync = PendingIntent.getBroadcast(context, 0, new Intent(context, MessageReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarms.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + interval, sync);
        log.debug("inbox sync scheduled in {} ms", interval);
    }

    /** Whether a screen of the app is in front. */
    public boolean isAppRunning() {
        return Analytics.getListenerRegistry().getResumed() != null;
    }

    private PendingIntent toReceiver(String action) {
        Intent intent = new Intent(action).setPackage(context().getPackageName());
        return PendingIntent.getBroadcast(context(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /** A sync changed the inbox: the unread messages are told of unless the app is in front. */
    void onInboxChanged() {
        try {
            int unread = AppInitializer.getInstance().getServices().getMessageDao().getUnreadCount();
            log.debug("inbox changed, unread={}", unread);
            if (unread > 0 && !isAppRunning()) {
                Context context = context();
                Notification notification = new NotificationCompat.Builder(context, AppUtils.getNotificationChannel(context))
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(context.getString(R.string.tm_app_name))
                        .setContentText(context.getResources().getQuantityString(R.plurals.tm_inbox_unread, unread, unread))
                        .setNumber(unread)
                        .setAutoCancel(true)
                        .setContentIntent(toReceiver(VIEW_INBOX_ACTION))
                        .setDeleteIntent(toReceiver(DISMISS_ACTION))
                        .build();
                AppUtils.showNotification(INBOX_NOTIFICATION_TAG, INBOX_NOTIFICATION_ID, notification, context);
            }
        } catch (java.sql.SQLException e) {
            log.debug("inbox notification not shown: {}", e.toString());
        }
    }

    private void cancelInboxNotification() {
        ((android.app.NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE))
                .cancel(INBOX_NOTIFICATION_TAG, INBOX_NOTIFICATION_ID);
    }

    /** The user swiped the inbox notification away. */
    public void onNotificationDismissed() {
        cancelInboxNotification();
    }

    /** The user opened the inbox from its notification. */
    public void onInboxViewed() {
        cancelInboxNotification();
    }
}
