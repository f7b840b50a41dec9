// Stand-in for the Cast framework's media notification (the Cast framework is not served by a
// registry here): while a cast session has media, a notification with its title, the actions the
// options name (carried out by MediaIntentReceiver) and the options' target Activity.
package com.google.android.gms.cast.framework.media;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastSession;

import java.util.List;

import media.cast.RemoteMediaClient;

public final class MediaNotificationManager extends RemoteMediaClient.RemoteClientCallback {
  private static final int NOTIFICATION_ID = 0x5ca57;
  private static final String CHANNEL_ID = "cast_media";
  private final Context context;
  private final NotificationOptions options;
  private CastSession session;

  /** Without notification options there is no notification. */
  public MediaNotificationManager(Context context, CastMediaOptions mediaOptions) {
    this.context = context;
    this.options = mediaOptions != null ? mediaOptions.getNotificationOptions() : null;
  }

  public void start(CastSession session) {
    if (options == null) {
      return;
    }
    this.session = session;
    session.getRemoteMediaClient().addCallback(this);
    onStatusUpdated();
  }

  public void stop() {
    if (session != null) {
      session.getRemoteMediaClient().removeCallback(this);
      session = null;
      manager().cancel(NOTIFICATION_ID);
    }
  }

  @Override
  public void onStatusUpdated() {
    RemoteMediaClient client = session.getRemoteMediaClient();
    MediaInfo media = client.getMediaInfo();
    if (media == null) {
      manager().cancel(NOTIFICATION_ID);
      return;
    }
    MediaMetadata metadata = media.getMetadata();
    NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
        .setSmallIcon(android.R.drawable.ic_media_play)
        .setContentTitle(metadata != null ? metadata.getString(MediaMetadata.KEY_TITLE) : null)
        .setContentText("Casting to " + session.getCastDevice().getFriendlyName())
        .setOngoing(client.isPlaying());
    List<String> actions = options.getActions();
    for (int i = 0; i < actions.size(); i++) {
      String action = actions.get(i);
      PendingIntent intent = PendingIntent.getBroadcast(context, i,
          new Intent(action).setComponent(new ComponentName(context, MediaIntentReceiver.class)),
          PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
      // Only these three actions get a button in this stub; the Cast framework's media
      // notification also offers skip-previous, rewind, forward and disconnect actions.
      if (MediaIntentReceiver.ACTION_TOGGLE_PLAYBACK.equals(action)) {
        builder.addAction(client.isPlaying() ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play,
            client.isPlaying() ? "Pause" : "Play", intent);
      } else if (MediaIntentReceiver.ACTION_SKIP_NEXT.equals(action)) {
        builder.addAction(android.R.drawable.ic_media_next, "Next", intent);
      } else if (MediaIntentReceiver.ACTION_STOP_CASTING.equals(action)) {
        builder.addAction(android.R.drawable.ic_menu_close_clear_cancel, "Stop casting", intent);
      }
    }
    builder.setStyle(new androidx.media.app.NotificationCompat.MediaStyle()
        .setShowActionsInCompactView(options.getCompatActionIndices()));
    if (options.getTargetActivityClassName() != null) {
      builder.setContentIntent(PendingIntent.getActivity(context, 0,
          new Intent().setClassName(context, options.getTargetActivityClassName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
          PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
    }
    manager().notify(NOTIFICATION_ID, builder.build());
  }

  private NotificationManager manager() {
    NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(CHANNEL_ID) == null) {
      manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Casting", NotificationManager.IMPORTANCE_LOW));
    }
    return manager;
  }
}
