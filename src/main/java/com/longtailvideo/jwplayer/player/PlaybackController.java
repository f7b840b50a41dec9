/*
 * Holds at most one ExoPlayer at a time. load releases the previous player before building the
 * next one, and release clears the player, its wrapper and its URL together. Each load hands the
 * new ExoPlaybackPosition to every attached ItemListener before the media item is set. Two flags
 * gate playback: resumed decides whether a load or an ad break end may start playing. playsAds,
 * set by createPlayer and never cleared, makes the ad break handlers leave the player alone from
 * then on.
 */
package com.longtailvideo.jwplayer.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.View;

import androidx.lifecycle.Lifecycle;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.util.MimeTypes;
import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.media.captions.Caption;
import com.jwplayer.pub.view.JWPlayerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;

import app.captions2.CaptionUtils;
import app.event2.MediaConfigEvent;
import app.event2.MediaLoadEvent;
import app.host.HostContainer;
import app.listeners.PlayerEventListeners;
import app.player.events.AdEventDispatcher;
import app.player.events.ControlsEventDispatcher;
import events.AdEvent2;
import playback.LoadController;
import playback.PlaybackPosition;
import playback.PlayerManager;
import player.events2.PreloadController;
import player.listeners.ItemListener;
import webbridge.PlaybackStateTracker;

/**
 * Makes an ExoPlayer for each media file a provider loads, draws it on the host's surface and
 * hands it to the attached providers. The content player waits while an ad break plays. It is
 * released when the host is destroyed. As the ads' player manager it plays the ad files the ad
 * player loads, and ad breaks leave it alone.
 */
public final class PlaybackController implements LoadController, PlayerManager, PlayerEventListeners.BufferListener,
        PlayerEventListeners.SeekListener {
    private final Context context;
    private final Handler handler;
    final PlaybackStateTracker stateModel;
    /**
     * Covers the video while the player is idle.
     */
    final View overlay;
    private final PreloadController preloadController;
    private final ControlsEventDispatcher controlsEvents;
    private final HostContainer hostContainer;
    private final PlayerConfig playerConfig;
    /**
     * A copy-on-write set: a listener may attach or detach while load is notifying, and attaching
     * the same listener twice keeps one entry.
     */
    private final CopyOnWriteArraySet<ItemListener> listeners = new CopyOnWriteArraySet<>();
    private final PrivateLifecycleObserverEmpc lifecycleObserver;
    private ExoPlayer player;
    private ExoPlaybackPosition current;
    private String currentUrl;
    private boolean playsAds;
    private AnalyticsListener analyticsListener;
    /**
     * Starts true, so loads made before any setResumed call honour autoPlay.
     */
    private boolean resumed = true;
    boolean destroyed;

    public PlaybackController(Context context, Lifecycle lifecycle, JWPlayerView playerView, Handler handler,
                              PlaybackStateTracker stateTracker, PreloadController preloadController,
                              AdEventDispatcher adEvents, ControlsEventDispatcher controlsEvents,
                              HostContainer hostContainer, PlayerConfig playerConfig) {
        this.context = context;
        this.handler = handler;
        this.stateModel = stateTracker;
        this.overlay = hostContainer.getOverlayView();
        this.preloadController = preloadController;
        this.controlsEvents = controlsEvents;
        this.hostContainer = hostContainer;
        this.playerConfig = playerConfig;
        adEvents.addListener(AdEvent2.AD_BREAK_START, this);
        adEvents.addListener(AdEvent2.AD_BREAK_END, this);
        lifecycleObserver = new PrivateLifecycleObserverEmpc(lifecycle, this);
    }

    @Override
    public void attach(ItemListener listener) {
        listeners.add(listener);
    }

    @Override
    public void detach(ItemListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void load(String url, boolean autoPlay, long startPositionMs, boolean resetPosition, int contentType,
                     Map<String, String> httpHeaders, float playbackRate, List<Caption> captions, boolean pendingPlay) {
        // Once destroyed is set, loading stops here, before the current player is released.
        if (destroyed) {
            return;
        }
        // The old player is released and its surface detached before the new player is attached to
        // the host.
        release(true);
        DefaultHttpDataSource.Factory dataSourceFactory = new DefaultHttpDataSource.Factory()
                .setAllowCrossProtocolRedirects(playerConfig != null
                        && Boolean.TRUE.equals(playerConfig.getAllowCrossProtocolRedirects()));
        if (httpHeaders != null) {
            dataSourceFactory.setDefaultRequestProperties(httpHeaders);
        }
        // A new selector for each player, shared with the wrapper so that the wrapper's track
        // calls steer this player.
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(context);
        ExoPlayer.Builder builder = new ExoPlayer.Builder(context)
                .setTrackSelector(trackSelector)
                .setMediaSourceFactory(new DefaultMediaSourceFactory(dataSourceFactory));
        if (preloadController != null) {
            builder.setLoadControl(preloadController.getLoadControl());
        }
        player = builder.build();
        // The host's analytics listener is added before prepare, so it sees the new player from
        // its first event.
        if (analyticsListener != null) {
            player.addAnalyticsListener(analyticsListener);
        }
        hostContainer.attach(player);

        MediaItem.Builder item = new MediaItem.Builder().setUri(Uri.parse(url));
        // Only HLS and DASH get an explicit MIME type; for other content types the media source
        // factory picks the format from the URI.
        if (contentType == C.CONTENT_TYPE_HLS) {
            item.setMimeType(MimeTypes.APPLICATION_M3U8);
        } else if (contentType == C.CONTENT_TYPE_DASH) {
            item.setMimeType(MimeTypes.APPLICATION_MPD);
        }
        if (captions != null) {
            List<MediaItem.SubtitleConfiguration> subtitles = new ArrayList<>();
            for (Caption caption : captions) {
                subtitles.add(CaptionUtils.toSubtitleConfiguration(caption));
            }
            item.setSubtitleConfigurations(subtitles);
        }
        ExoPlaybackPosition position = new ExoPlaybackPosition(player, trackSelector);
        current = position;
        currentUrl = url;
        // Listeners receive the wrapper before the media item is set and prepared.
        for (ItemListener listener : listeners) {
            listener.onItemUpdate(position);
        }
        player.setPlaybackSpeed(playbackRate);
        // A positive start wins: 30000 starts 30 seconds in. With 0 or less, resetPosition decides
        // whether the item starts at its default position.
        if (startPositionMs > 0) {
            player.setMediaItem(item.build(), startPositionMs);
        } else {
            player.setMediaItem(item.build(), resetPosition);
        }
        // Autoplay counts only while resumed is true; otherwise the media is prepared but stays
        // paused.
        player.setPlayWhenReady(autoPlay && resumed);
        player.prepare();
    }

    /**
     * The host's listener gets the analytics of this player and of the players made later; null
     * removes it.
     */
    @Override
    public void setAnalyticsListener(AnalyticsListener listener) {
        // The previous listener is taken off the current player before the swap, so the player
        // never reports to both listeners.
        if (player != null && analyticsListener != null) {
            player.removeAnalyticsListener(analyticsListener);
        }
        analyticsListener = listener;
        if (player != null && listener != null) {
            player.addAnalyticsListener(listener);
        }
    }

    @Override
    public void prepare() {
        // Only an idle or ended player is acted on; in any other state, or with no player, nothing
        // happens.
        if (player != null && (player.getPlaybackState() == Player.STATE_IDLE
                || player.getPlaybackState() == Player.STATE_ENDED)) {
            if (player.getPlaybackState() == Player.STATE_ENDED) {
                // Seeking an ended item to its default position restarts it from there.
                player.seekToDefaultPosition();
            }
            player.prepare();
        }
    }

    @Override
    public void refresh() {
        if (player != null) {
            hostContainer.attach(player);
        }
    }

    @Override
    public void clear() {
        // A null token removes every pending callback and message on this handler, including ones
        // posted by other code that shares it.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void reset(boolean resetSource) {
        if (player == null) {
            return;
        }
        // resetSource drops the player entirely. Otherwise stop keeps the player and its media
        // item but leaves it idle, so a later prepare loads the same item again.
        if (resetSource) {
            release(true);
        } else {
            player.stop();
        }
    }

    /**
     * Only the flag changes; a later load or ad break end starts playback only while resumed.
     */
    public void setResumed(boolean resumed) {
        this.resumed = resumed;
    }

    /**
     * Releases the player; with detachSurface its surface is given up first.
     */
    public void release(boolean detachSurface) {
        if (player != null) {
            if (detachSurface) {
                // The surface is detached while the player still exists, and only then is the
                // player released.
                hostContainer.detach(player);
            }
            player.release();
            player = null;
            // Nulling the wrapper and URL keeps getCurrentPlayer and getCurrentUrl from handing
            // out a released player; listeners are not told.
            current = null;
            currentUrl = null;
        }
    }

    @Override
    public PlaybackPosition createPlayer(String url, boolean autoPlay, long startPositionMs, boolean resetPosition,
                                         int contentType, Map<String, String> httpHeaders, float playbackRate,
                                         List<Caption> captions, boolean pendingPlay) {
        // From here on, the ad break handlers ignore this controller's player.
        playsAds = true;
        load(url, autoPlay, startPositionMs, resetPosition, contentType, httpHeaders, playbackRate, captions,
                pendingPlay);
        // If destroyed is set, load did nothing, so this is the previous wrapper or null.
        return current;
    }

    @Override
    public PlaybackPosition getCurrentPlayer() {
        return current;
    }

    @Override
    public String getCurrentUrl() {
        return currentUrl;
    }

    @Override
    public void releasePlayer(boolean detachSurface) {
        release(detachSurface);
    }

    @Override
    public void onAdBreakStart(MediaLoadEvent event) {
        if (player != null && !playsAds) {
            // Content pauses for the ad break only when this controller is not the ads' player.
            player.setPlayWhenReady(false);
        }
    }

    @Override
    public void onAdBreakEnd(MediaConfigEvent event) {
        // Playback restarts after the break only while resumed is true; with it false the player
        // stays paused.
        if (player != null && resumed && !playsAds) {
            player.setPlayWhenReady(true);
        }
    }
}
