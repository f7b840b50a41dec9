/*
 * Bridges media-session commands and notification buttons to a JW Player instance. Session
 * callbacks forward transport commands (play, pause, seek, skip, stop) to the player, while
 * getAvailableActions derives a bitmask of allowed actions from the player state and playlist
 * position. addMenuActions turns that bitmask into notification buttons that send media-button
 * broadcasts and records their order in actionCodes. getCompactActionIndices reads actionCodes, so
 * addMenuActions must run first for the indices to match the current buttons.
 */
package app.playback;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.KeyEvent;

import com.jwplayer.pub.api.PlayerApi;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import java.util.ArrayList;
import java.util.List;

import session.SessionFactory;
import androidx.core.app.NotificationCompat;

import com.obrenor.mobile.android.na.R;

public class PlayerMediaSessionCallback extends MediaSessionCompat.Callback {
    protected final PlayerApi player;
    private final SessionFactory sessionFactory;
    /**
     * Action flags in the order their buttons were added, rebuilt by each addMenuActions call.
     */
    List<Long> actionCodes;

    public PlayerMediaSessionCallback(PlayerApi player) {
        // Supplies a new SessionFactory; the private constructor takes it explicitly.
        this(player, new SessionFactory());
    }

    private PlayerMediaSessionCallback (PlayerApi player, SessionFactory sessionFactory) {
        this.player = player;
        this.sessionFactory = sessionFactory;
        this.actionCodes = new ArrayList<>();
    }

    @Override
    public void onSkipToNext() {
        // getAvailableActions offers the next and previous buttons only when such an item exists.
        player.playlistItem(player.getPlaylistIndex() + 1);
    }

    @Override
    public void onSkipToPrevious() {
        player.playlistItem(player.getPlaylistIndex() - 1);
    }

    @Override
    public void onSkipToQueueItem(long id) {
        // The queue id is narrowed to an int playlist index.
        player.playlistItem((int) id);
    }

    @Override
    public void onStop() {
        player.stop();
    }

    public void addMenuActions(Context context, NotificationCompat.Builder builder) {
        long availableActions = getAvailableActions();
        // Cleared so that recorded indices match only the buttons added in this call; buttons
        // appear in the order previous, play, pause, next, each only when its flag is set, and
        // ACTION_STOP never gets a button.
        actionCodes.clear();

        if ((availableActions & PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS) != 0) {
            int icon = R.drawable.player_notification_previous;
            CharSequence title = context.getString(R.string.player_notification_previous);
            PendingIntent intent = createMediaButtonIntent(context, KeyEvent.KEYCODE_MEDIA_PREVIOUS);
            builder.addAction(icon, title, intent);
            actionCodes.add(PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS);
        }

        if ((availableActions & PlaybackStateCompat.ACTION_PLAY) != 0) {
            int icon = R.drawable.player_notification_play;
            CharSequence title = context.getString(R.string.player_notification_play);
            PendingIntent intent = createMediaButtonIntent(context, KeyEvent.KEYCODE_MEDIA_PLAY);
            builder.addAction(icon, title, intent);
            actionCodes.add(PlaybackStateCompat.ACTION_PLAY);
        }

        if ((availableActions & PlaybackStateCompat.ACTION_PAUSE) != 0) {
            int icon = R.drawable.player_notification_pause;
            CharSequence title = context.getString(R.string.player_notification_pause);
            PendingIntent intent = createMediaButtonIntent(context, KeyEvent.KEYCODE_MEDIA_PAUSE);
            builder.addAction(icon, title, intent);
            actionCodes.add(PlaybackStateCompat.ACTION_PAUSE);
        }

        if ((availableActions & PlaybackStateCompat.ACTION_SKIP_TO_NEXT) != 0) {
            int icon = R.drawable.player_notification_next;
            CharSequence title = context.getString(R.string.player_notification_next);
            PendingIntent intent = createMediaButtonIntent(context, KeyEvent.KEYCODE_MEDIA_NEXT);
            builder.addAction(icon, title, intent);
            actionCodes.add(PlaybackStateCompat.ACTION_SKIP_TO_NEXT);
        }
    }

    public PendingIntent createMediaButtonIntent(Context context, int keyCode) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        intent.setPackage(context.getPackageName());
        intent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        // The key code doubles as the request code, so each button keeps its own PendingIntent;
        // intents differing only in extras would otherwise match and replace one another. The
        // package restriction limits the broadcast to this app.
        return PendingIntent.getBroadcast(context, keyCode, intent, PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Gives index i to each of the first three buttons, and any later slots stay 0: four buttons
     * give {0, 1, 2, 0}.
     */
    public int[] getCompactActionIndices() {
        int [] result = new int[actionCodes.size()];
        for (int i = 0; i < actionCodes.size() && i < 3; i++) {
            result[i] = i;
        }
        return result;
    }

    /**
     * Example: PLAYING at index 1 of a three-item playlist gives STOP, PAUSE, SKIP_TO_NEXT and
     * SKIP_TO_PREVIOUS, because 3 - 1 = 2 > 1 and 1 > 0.
     */
    public long getAvailableActions() {
        List<PlaylistItem> playlist = player.getPlaylist();
        int index = player.getPlaylistIndex();
        long actions;

        // Any state not listed here also falls to the default and offers no playback action.
        switch (player.getState()) {
            case PLAYING:
            case BUFFERING:
                actions = PlaybackStateCompat.ACTION_STOP | PlaybackStateCompat.ACTION_PAUSE;
                break;
            case PAUSED:
                actions = PlaybackStateCompat.ACTION_STOP | PlaybackStateCompat.ACTION_PLAY;
                break;
            case IDLE:
                if (playlist != null && playlist.size() > 0) {
                    actions = PlaybackStateCompat.ACTION_PLAY;
                    break;
                }
                // an empty playlist offers no playback action
            default:
                actions = 0;
                break;
        }
        // Next needs at least one item after the index: with size 3 and index 2 the difference is
        // 1, so no next.
        if (playlist != null && playlist.size() - index > 1) {
            actions |= PlaybackStateCompat.ACTION_SKIP_TO_NEXT;
        }
        // Previous needs an index above 0 and more than one item.
        if (index > 0  && playlist != null && playlist.size() > 1) {
            actions |= PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS;
        }
        return actions;
    }

    public PlayerApi getPlayer() {
        return player;
    }

    @Override
    public void onFastForward() {
        // Positions are in seconds, so this steps forward 10 seconds.
        player.seek(player.getPosition() + 10.0);
    }

    @Override
    public void onPause() {
        player.pause();
    }

    @Override
    public void onPlay() {
        player.play();
    }

    @Override
    public void onRewind() {
        // Steps back 10 seconds from the current position.
        player.seek(player.getPosition() - 10.0);
    }

    @Override
    public void onSeekTo(long l) {
        // The session passes milliseconds and the player seeks in seconds, so 90500 becomes 90.5.
        player.seek(l / 1000.0);
    }
}
