// Stand-in for the Localytics marketing SDK (not served by a registry here). It handles its own push
// messages, those that carry its "ll" key: it shows their notification, which opens the app's launcher
// Activity with the message's data as extras. It registers no push token.
package com.localytics.androidx;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import androidx.core.app.NotificationCompat;
import java.util.Map;

public final class Localytics {
  static final String CHANNEL_ID = "localytics_default";
  private static Application application;

  private Localytics() {}

  public static void autoIntegrate(Application app) {
    application = app;
  }

  public static void registerPush() {}

  public static String getPushRegistrationId() {
    return null;
  }

  public static void onNewIntent(Activity activity, Intent intent) {}

  /** Shows the message's notification when it is a Localytics message, and says whether it was. */
  public static boolean handleFirebaseMessage(Map<String, String> data) {
    if (application == null || !data.containsKey("ll")) return false;
    Intent open = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
    for (Map.Entry<String, String> entry : data.entrySet()) open.putExtra(entry.getKey(), entry.getValue());
    PendingIntent pending = PendingIntent.getActivity(application, 0, open,
        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    NotificationManager manager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
    manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Localytics", NotificationManager.IMPORTANCE_DEFAULT));
    manager.notify(data.get("ll").hashCode(), new NotificationCompat.Builder(application, CHANNEL_ID)
        .setSmallIcon(application.getApplicationInfo().icon)
        .setContentTitle(data.get("title"))
        .setContentText(data.get("message"))
        .setAutoCancel(true)
        .setContentIntent(pending)
        .build());
    return true;
  }
}
