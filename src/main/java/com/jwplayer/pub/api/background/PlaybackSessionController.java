package com.jwplayer.pub.api.background;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;

import app.event2.ControlEvent;
import app.event2.ErrorEvent;
import app.event2.ImageEvent;
import app.event2.PauseEvent;
import app.event2.PlayerEventType;
import app.event2.PlaylistItemEvent;
import app.event2.ReasonChangeEvent;
import app.event2.ReasonEvent;
import app.event2.SourceLoadEvent;
import app.event2.StateChangeEvent;
import app.event2.TrackEvent;

import app.listeners.PlayerEventListeners.CaptionListener;
import app.listeners.PlayerEventListeners.ConfigListener;
import app.listeners.PlayerEventListeners.ErrorListener;
import app.listeners.PlayerEventListeners.StateListener;
import app.listeners.PlaylistListeners.PlaylistFeedListener;
import app.listeners.PlaylistListeners.PlaylistHistoryListener;
import app.listeners.PlaylistListeners.PlaylistPauseListener;
import app.listeners.PlaylistListeners.PlaylistRelatedListener;
import app.listeners.PlaylistListeners.PlaylistRestartListener;
import app.listeners.PlaylistListeners.PlaylistShareListener;

import app.playback.PlayerMediaSessionCallback;

import com.jwplayer.pub.api.PlayerApi;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import player.events2.PlaybackState;

import session.MediaSessionWrapper;
import session.PlaybackStateHolder;
import session.SessionFactory;

import artwork.ArtworkLoadTask;

/**
 * The PlaybackSessionController responds to a running player. It updates the metadata and playback
 * states based on the state of a player's events.
 */
public class PlaybackSessionController implements ErrorListener, ConfigListener,
        CaptionListener, StateListener, PlaylistHistoryListener, PlaylistRestartListener, PlaylistFeedListener,
        PlaylistRelatedListener, PlaylistPauseListener, PlaylistShareListener {

    // reference to owning context
    final Context context;
    // a strong reference to the player.
    private PlayerApi player;
    // the current session
    MediaSessionWrapper mediaSession;
    // the callback for the session
    private PlayerMediaSessionCallback playerHolder;

    private final NotificationHelper notificationHelper;
    private final SessionFactory sessionFactory;
    private ArtworkLoadTask artworkTask;

    public PlaybackSessionController(Context context, NotificationHelper notificationHelper, PlayerMediaSessionCallback playerHolder) {
        this(context, notificationHelper, playerHolder, new SessionFactory());
    }

    private PlaybackSessionController(Context context, NotificationHelper notificationHelper, PlayerMediaSessionCallback playerHolder, SessionFactory sessionFactory) {
        this.context = context;
        this.notificationHelper = notificationHelper;
        this.sessionFactory = sessionFactory;
        // On a new object reset() finds no session or player, so it does nothing here.
        attachPlayer(playerHolder);
    }

    /**
     * Requires an attached session. Display title, subtitle and media id come from the given item,
     * but artist and title are read from the player's current item.
     */
    private void updateMetadata(PlaylistItem item) {
        // set the metadata for the notification. This references the current item in the player's
        // playlist. The album art is loaded by an async task and set into the metadata afterwards.
        MediaMetadataCompat metadata = new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, item.getTitle())
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, item.getDescription())
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, item.getMediaId())
                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, player.getPlaylistItem().getDescription())
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, player.getPlaylistItem().getTitle())
                .build();
        mediaSession.session.setMetadata(metadata);
        // load the image in a background thread. it will be set into the metadata when it's loaded.
        if (artworkTask != null) {
            artworkTask.cancel(true);
            artworkTask = null;
        }
        artworkTask = new ArtworkLoadTask(this::setArtwork);
        artworkTask.execute(item.getImage());
    }

    private void updatePlaybackState(PlaybackState state) {
        // the builder will take the previously set state and set a new state with the actions available.
        PlaybackStateHolder playbackStateHolder = mediaSession.getPlaybackStateHolder();
        // Starts from the previously stored state, then overwrites actions and state.
        PlaybackStateHolder.PlaybackStateBuilder builder = new PlaybackStateHolder.PlaybackStateBuilder(playbackStateHolder);
        long availableActions = playerHolder.getAvailableActions();
        builder.stateBuilder.setActions(availableActions);
        // A state without a case below is sent as 0.
        int playerState = 0;
        switch (state) {
            case PLAYING:
                playerState = 3;
                break;
            case PAUSED:
                playerState = 2;
                break;
            case BUFFERING:
                playerState = 6;
                break;
            case ERROR:
                playerState = 7;
                break;
            case IDLE:
                playerState = 1;
                break;
        }
        // Position (seconds) is sent as a long in milliseconds and the speed is always 1.0.
        builder.stateBuilder.setState(playerState, (long) (player.getPosition() * 1000), 1.0f);
        // build and set the state into the current session
        mediaSession.session.setPlaybackState(new PlaybackStateHolder(builder.stateBuilder.build()).state);
        // show or hide the notification based on the last playback state observed.
        boolean sessionEnabled = state != PlaybackState.ERROR && state != PlaybackState.IDLE;
        mediaSession.session.setActive(sessionEnabled);
        if (sessionEnabled) {
            notificationHelper.show(context, mediaSession, playerHolder);
        } else {
            notificationHelper.manager.cancel(notificationHelper.notificationId);
        }
    }

    @Override
    public void onError(ErrorEvent errorEvent) {
        // The state update must come first, because it still uses the session that is released
        // next.
        updatePlaybackState(PlaybackState.ERROR);
        renewSession();
    }

    /**
     * Releases the current session and replaces it with a new one for the same player, keeping its
     * callback and metadata.
     */
    private void renewSession() {
        MediaMetadataCompat metadata = mediaSession.session.getController().getMetadata();
        mediaSession.session.release();
        mediaSession = new MediaSessionWrapper(new MediaSessionCompat(context, PlaybackSessionController.class.getSimpleName()));
        mediaSession.session.setCallback(playerHolder);
        mediaSession.session.setMetadata(metadata);
    }

    @Override
    public void onAdError(ImageEvent imageEvent) {
    }

    @Override
    public void onAdComplete(TrackEvent trackEvent) {
    }

    @Override
    public void onAdPlay(ControlEvent controlEvent) {
    }

    @Override
    public void onBuffer(StateChangeEvent stateChangeEvent) {
        // Every state change is reported as buffering, whatever the event holds.
        updatePlaybackState(PlaybackState.BUFFERING);
    }

    @Override
    public void onPause(ReasonEvent reasonEvent) {
        updatePlaybackState(PlaybackState.PAUSED);
    }

    @Override
    public void onPlaylistComplete(PauseEvent pauseEvent) {
        // deactivate and release the session, then start a fresh one.
        mediaSession.session.setActive(false);
        renewSession();
    }

    @Override
    public void onPlay(ReasonChangeEvent reasonChangeEvent) {
        updatePlaybackState(PlaybackState.PLAYING);
    }

    @Override
    public void onPlaylistItem(PlaylistItemEvent playbackItemEvent) {
        updateMetadata(playbackItemEvent.getItem());
    }

    @Override
    public void onAdSkipped(SourceLoadEvent sourceLoadEvent) {

    }

    /**
     * Resets any media sessions and notifications managed by this controller.
     */
    final void reset() {
        // Clearing the callback before release keeps session callbacks from reaching the old
        // holder while it is being torn down.
        if (mediaSession != null) {
            mediaSession.session.setActive(false);
            playerHolder = null;
            // set the callback to null first.
            mediaSession.session.setCallback(null);
            mediaSession.session.release();
            mediaSession = null;
        }
        if (player != null) {
            // This event list must match the one in attachPlayer, or the old player keeps calling
            // this controller.
            player.removeListeners(this, PlayerEventType.PLAY, PlayerEventType.PAUSE, PlayerEventType.BUFFER,
                    PlayerEventType.ERROR, PlayerEventType.PLAYLIST_ITEM, PlayerEventType.PLAYLIST_COMPLETE,
                    PlayerEventType.AD_PLAY, PlayerEventType.AD_SKIPPED, PlayerEventType.AD_COMPLETE,
                    PlayerEventType.AD_ERROR);
            // The notification is only cancelled when a player was attached.
            notificationHelper.manager.cancel(notificationHelper.notificationId);
            if (artworkTask != null) {
                artworkTask.cancel(true);
                artworkTask = null;
            }
            player = null;
        }
    }

    /**
     * Sets bitmap as artwork and updates to the session.
     * @param bitmap the loaded artwork
     */
    void setArtwork(Bitmap bitmap) {
        // skip it if the session was reset.
        if (mediaSession != null) {
            // Merges into the current metadata so title and ids survive; with no metadata yet, a
            // new builder is used. The null check covers a reset that happened while the image was
            // loading.
            MediaMetadataCompat previousMetadata = mediaSession.session.getController().getMetadata();
            MediaMetadataCompat.Builder metaDataBuilder = previousMetadata == null ? new MediaMetadataCompat.Builder() : new MediaMetadataCompat.Builder(previousMetadata);
            metaDataBuilder.putBitmap(MediaMetadataCompat.METADATA_KEY_ART,
                    bitmap);
            mediaSession.session.setMetadata(metaDataBuilder.build());
        }
    }

    /**
     * Attaches a player, replacing and resetting any previously attached one.
     */
    final void attachPlayer(PlayerMediaSessionCallback playerHolder) {
        // Always resets first, so passing null simply detaches the current player.
        reset();

        if (playerHolder != null) {
            this.player = playerHolder.getPlayer();

            // A new session is made for every attached player, tagged with this class's simple
            // name.
            mediaSession = new MediaSessionWrapper(new MediaSessionCompat(context, PlaybackSessionController.class.getSimpleName()));
            this.playerHolder = playerHolder;
            // The callback is set before listeners are added, so session controls work as soon as
            // events start arriving.
            mediaSession.session.setCallback(playerHolder);

            // listen for the player's playback events.
            player.addListeners(this, PlayerEventType.PLAY, PlayerEventType.PAUSE, PlayerEventType.BUFFER,
                    PlayerEventType.ERROR, PlayerEventType.PLAYLIST_ITEM,
                    PlayerEventType.PLAYLIST_COMPLETE, PlayerEventType.AD_PLAY,
                    PlayerEventType.AD_SKIPPED, PlayerEventType.AD_COMPLETE,
                    PlayerEventType.AD_ERROR);

            // show the current item and set the state
            updateMetadata(player.getPlaylistItem());
            // The current item and state are pushed at once, so the notification matches the
            // player without waiting for an event. The player must have a current playlist item
            // here.
            updatePlaybackState(player.getState());
        }
    }
}
