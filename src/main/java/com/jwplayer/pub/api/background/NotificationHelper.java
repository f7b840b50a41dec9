/*
 * Builds and posts one media notification from three sources: the player's current playlist item
 * gives the title and text, the session controller's metadata gives the artwork, and the player
 * holder adds the actions and picks which of them show when collapsed. The session token ties the
 * notification to the media session, so the system's media controls act on that session. Each show
 * call posts under the same id and replaces the previous notification.
 */
package com.jwplayer.pub.api.background;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.media.MediaMetadataCompat;

import androidx.core.app.NotificationCompat;

import com.jwplayer.pub.api.media.playlists.PlaylistItem;
import com.obrenor.mobile.android.na.R;

import app.playback.PlayerMediaSessionCallback;
import session.MediaSessionWrapper;

/**
 * Shows the playback notification of a media session: the player's current item, the actions the
 * player offers now, and the session's token so the system's media controls follow it.
 */
public class NotificationHelper {
    public final NotificationManager manager;
    public final int notificationId;
    public final String channelId;

    /**
     * The builder passes a fixed id and channel id, so every helper it makes posts into the same
     * notification slot.
     */
    protected NotificationHelper(NotificationManager manager, int notificationId, String channelId) {
        this.manager = manager;
        this.notificationId = notificationId;
        this.channelId = channelId;
    }

    public static class NotificationHelperBuilder {
        private final NotificationManager manager;
        private final int notificationId = 2005;
        private final String channelId = "player_playback";

        public NotificationHelperBuilder(NotificationManager manager) {
            this.manager = manager;
        }

        public NotificationHelper build() {
            return new NotificationHelper(manager, notificationId, channelId);
        }
    }

    public void show(Context context, MediaSessionWrapper mediaSession, PlayerMediaSessionCallback playerHolder) {
        // Notification channels exist from Android 8.0 on; creating a channel that already exists
        // on each call leaves its current importance as it is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(channelId,
                    context.getString(R.string.player_notification_channel), NotificationManager.IMPORTANCE_LOW));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.player_notification_play)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setOnlyAlertOnce(true);
        // When this is null, the notification has no title or text.
        PlaylistItem item = playerHolder.getPlayer().getPlaylistItem();
        if (item != null) {
            builder.setContentTitle(item.getTitle()).setContentText(item.getDescription());
        }
        // the artwork arrives in the session's metadata once it is loaded
        MediaMetadataCompat metadata = mediaSession.session.getController().getMetadata();
        if (metadata != null) {
            builder.setLargeIcon(metadata.getBitmap(MediaMetadataCompat.METADATA_KEY_ART));
        }
        // Actions must be added before the style is set, because the compact-view indices point
        // into the actions already on the builder.
        playerHolder.addMenuActions(context, builder);
        builder.setStyle(new androidx.media.app.NotificationCompat.MediaStyle()
                .setMediaSession(mediaSession.session.getSessionToken())
                .setShowActionsInCompactView(playerHolder.getCompactActionIndices()));
        // The id is the same on each call, so an update replaces the old notification, and with
        // only-alert-once set it does not sound again.
        manager.notify(notificationId, builder.build());
    }
}
