/*
 * Decides when player controls are shown or hidden by folding playback, ad, cast and accessibility
 * signals into a few flags and one delayed hide task. The constructor subscribes the instance to
 * the playback, playlist, ad and cast dispatchers and to the accessibility manager. It also hands
 * the instance to a lifecycle observer that removes those subscriptions on destroy. Event
 * callbacks update the playing and casting flags and push onShow or onHide to the registered
 * VisibilityListener list. Hide requests go through the handler so that only the most recent one
 * runs. Every delayed hide ends in hideControls, which checks the flags again when it fires, so
 * state changes made during the delay still count.
 */
package com.jwplayer.ui;

import android.os.Build;
import android.os.Handler;
import android.view.accessibility.AccessibilityManager;

import androidx.lifecycle.Lifecycle;

import app.controls.PlayerViewModel;

import app.event2.ErrorEvent;
import app.event2.InfoEvent;
import app.event2.MediaConfigEvent;
import app.event2.MediaLoadEvent;
import app.event2.PauseEvent;
import app.event2.ReasonChangeEvent;
import app.event2.ReasonEvent;
import app.event2.ToggleEvent;

import app.listeners.AdPlayerListeners;
import app.listeners.PlayerEventListeners;
import app.listeners.PlaylistListeners;

import app.player.events.AdEventDispatcher;
import app.player.events.CastEventDispatcher;
import app.player.events.PlaybackEventDispatcher;
import app.player.events.PlaylistEventDispatcher;

import events.AdEvent2;
import events.CastEvent;
import events.PlaybackEvent;
import events.PlaylistEvent;

import androidx.annotation.NonNull;

import media.MediaConfig;

import ui.controls.Displayable;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is responsible for managing the visibility of controls during playback and user interaction.
 */
public final class ControlsVisibilityController implements AccessibilityManager.AccessibilityStateChangeListener,
        PlayerEventListeners.SeekListener,
        PlayerEventListeners.BufferListener,
        AdPlayerListeners.AdTimeListener,
        PlaylistListeners.PlaylistRestartListener,
        PlaylistListeners.PlaylistSwitchListener,
        PlaylistListeners.PlaylistFeedListener,
        PlaylistListeners.PlaylistRelatedListener,
        PlaylistListeners.PlaylistPauseListener,
        Displayable {
    /**
     * Set through setUserInteracting; while true, a fired hide task hides nothing.
     */
    public boolean userInteracting;
    /**
     * Public and not assigned in this class; while true it blocks hideControls from hiding
     * anything.
     */
    public boolean scrubbing;
    /**
     * True between an enabling and a disabling cast event or setCasting call; while true, hides
     * skip PlayerViewModel listeners, and pause-like events show controls.
     */
    public boolean casting;
    /**
     * Not assigned in this class; while true it blocks every hide and makes pause, error, idle and
     * playlist-complete events show listeners.
     */
    public boolean adActive;
    /**
     * Set true on play and on both ad-break edges, and false on pause, error, idle and playlist
     * complete; UiComponentManager.applyConfig also resets it. A fired hide task acts only while
     * this is true.
     */
    boolean playing;
    /**
     * Receivers of every onShow and onHide issued here, called in list order.
     */
    public List<VisibilityListener> listeners = new ArrayList<>();
    /**
     * The dispatcher fields are package-private so PrivateLifecycleObserverChh can remove the same
     * registrations on destroy.
     */
    PlaybackEventDispatcher playerEvents;
    PlaylistEventDispatcher playlistEvents;
    AdEventDispatcher adEvents;
    CastEventDispatcher castEvents;
    @NonNull AccessibilityManager accessibilityManager;
    /**
     * Runs the delayed hide task; removeCallbacks needs the exact Runnable that was posted, which
     * is why hideTask is kept.
     */
    private Handler handler;
    private PrivateLifecycleObserverChh lifecycleObserver;
    /**
     * Static and shared by all instances; each constructor on Android Q or later replaces it with
     * the platform's recommendation, using the current value as the base.
     */
    private static int accessibilityTimeoutMillis = 5000;
    /**
     * Delay before a scheduled hide runs: 2000 ms normally, or the accessibility timeout while
     * accessibility is enabled; also static and shared.
     */
    private static int hideDelayMillis = 2000;
    /**
     * The one pending hide; every scheduling path cancels it before replacing it, so at most one
     * hide is queued.
     */
    private Runnable hideTask;

    /**
     * onShow is often called directly from event callbacks, while onHide usually arrives later
     * through the handler.
     */
    public interface VisibilityListener {
        void onHide();
        void onShow();
    }

    public ControlsVisibilityController(@NonNull Lifecycle lifecycleOwner,
                                        @NonNull Handler uiHandler,
                                        @NonNull PlaybackEventDispatcher playbackEventRouter,
                                        @NonNull PlaylistEventDispatcher playlistEventRouter,
                                        @NonNull AdEventDispatcher adEventRouter,
                                        @NonNull CastEventDispatcher castEventRouter,
                                        @NonNull AccessibilityManager accessibilityManager) {
        this.handler = uiHandler;
        this.playerEvents = playbackEventRouter;
        this.playlistEvents = playlistEventRouter;
        this.adEvents = adEventRouter;
        this.castEvents = castEventRouter;
        this.accessibilityManager = accessibilityManager;
        // getRecommendedTimeoutMillis exists only from API 29; the flags declare that the hidden
        // content holds icons and controls, so users who asked for longer timeouts get a longer
        // delay. On older versions the 5000 ms base stays.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            accessibilityTimeoutMillis = accessibilityManager.getRecommendedTimeoutMillis(
                    accessibilityTimeoutMillis,
                    AccessibilityManager.FLAG_CONTENT_ICONS |
                            AccessibilityManager.FLAG_CONTENT_CONTROLS);
        }
        this.lifecycleObserver = new PrivateLifecycleObserverChh(lifecycleOwner, this);
        // Applies the current accessibility state once before registering, since the listener only
        // reports later changes; without this the delay would keep its previous static value until
        // a toggle.
        this.onAccessibilityStateChanged(this.accessibilityManager.isEnabled());
        this.accessibilityManager.addAccessibilityStateChangeListener(this);
        // Each registration here is undone in PrivateLifecycleObserverChh.handleLifecycleDestroy,
        // so the two lists must stay in step.
        playerEvents.addListener(PlaybackEvent.PLAY, this);
        playerEvents.addListener(PlaybackEvent.ERROR, this);
        playerEvents.addListener(PlaybackEvent.PAUSE, this);
        playerEvents.addListener(PlaybackEvent.IDLE, this);
        playlistEvents.addListener(PlaylistEvent.PLAYLIST_COMPLETE, this);
        adEvents.addListener(AdEvent2.AD_BREAK_START, this);
        adEvents.addListener(AdEvent2.AD_BREAK_END, this);
        this.castEvents.addListener(CastEvent.CAST, this);
    }

    @Override
    public final void onAccessibilityStateChanged(boolean enabled) {
        // Example: with accessibility on and a recommendation of 10000 ms, the next scheduled hide
        // waits 10 s instead of 2 s; a hide already queued keeps its old delay.
        if (enabled) {
            hideDelayMillis = accessibilityTimeoutMillis;
        } else {
            hideDelayMillis = 2000;
        }
    }

    @Override
    public final void onError(ErrorEvent event) {
        this.playing = false;
        // Controls are forced visible only while casting or in an ad; otherwise clearing the flag
        // just stops later hides from acting.
        if (this.casting || this.adActive) {
            for (VisibilityListener visibilityListener : listeners) {
                visibilityListener.onShow();
            }
        }
    }

    @Override
    public final void onPause(ReasonEvent event) {
        playing = false;
        if (casting || adActive) {
            for (VisibilityListener visibilityListener : listeners) {
                visibilityListener.onShow();
            }
        }
    }

    @Override
    public final void onPlay(ReasonChangeEvent event) {
        // Only sets the flag; hiding after play starts depends on a later hide or timer call.
        playing = true;
    }

    @Override
    public final void onIdle(InfoEvent event) {
        playing = false;
        if (casting || adActive) {
            for (VisibilityListener visibilityListener : listeners) {
                // While casting outside an ad, PlayerViewModel listeners are left as they are;
                // during an ad every listener is shown.
                if (adActive || !(visibilityListener instanceof PlayerViewModel)) {
                    visibilityListener.onShow();
                }
            }
        }
    }

    @Override
    public final void onAdBreakEnd(MediaConfigEvent event) {
        playing = true;
        // Only IMA ad breaks change visibility; other configs just mark playback as running.
        if (event.getConfig() == MediaConfig.IMA) {
            for (VisibilityListener visibilityListener : listeners) {
                visibilityListener.onShow();
            }
        }
    }

    @Override
    public final void onAdBreakStart(MediaLoadEvent event) {
        playing = true;
        // IMA breaks hide every listener at once, bypassing both the delay and the flag checks in
        // hideControls.
        if (event.getConfig() == MediaConfig.IMA) {
            for (VisibilityListener visibilityListener : listeners) {
                visibilityListener.onHide();
            }
        }
    }

    @Override
    public final void onPlaylistComplete(PauseEvent event) {
        this.playing = false;
        if (this.casting || this.adActive) {
            for (VisibilityListener visibilityListener : listeners) {
                visibilityListener.onShow();
            }
        }
    }

    @Override
    public final void show() {
        // Showing only cancels a pending hide and calls no listener, so visible controls stay up
        // until the next hide request.
        if (hideTask != null) {
            handler.removeCallbacks(hideTask);
        }
    }

    @Override
    public final void hide() {
        if (this.hideTask != null) {
            handler.removeCallbacks(this.hideTask);
        }
        // Replaces any pending hide with a fresh one, which restarts the delay; repeated calls
        // within the delay keep pushing the hide back.
        hideTask = () -> hideControls();
        handler.postDelayed(this.hideTask, hideDelayMillis);
    }

    /**
     * Interaction start shows controls and cancels the pending hide; interaction end schedules a
     * new hide.
     */
    public final void setUserInteracting(boolean interacting) {
        this.userInteracting = interacting;
        setHideTimerEnabled(interacting);
    }

    public final void setHideTimerEnabled(boolean enabled) {
        // True cancels the pending hide and shows every listener; false schedules a hide after
        // hideDelayMillis.
        if (enabled) {
            if (this.hideTask != null) {
                handler.removeCallbacks(this.hideTask);
            }
            for (VisibilityListener visibilityListener : listeners) {
                visibilityListener.onShow();
            }
        } else {
            if (this.hideTask != null) {
                handler.removeCallbacks(this.hideTask);
            }
            hideTask = () -> hideControls();
            handler.postDelayed(this.hideTask, hideDelayMillis);
        }
    }

    private void hideControls() {
        // All conditions are read when the task fires, not when it was queued. Example: a pause
        // during the 2 s delay sets playing to false, so the task hides nothing.
        if (playing && !this.userInteracting && !this.scrubbing && !this.adActive) {
            for (VisibilityListener visibilityListener : listeners) {
                // While casting, PlayerViewModel listeners keep their state and the other
                // listeners are hidden.
                if (!this.casting || !(visibilityListener instanceof PlayerViewModel)) {
                    visibilityListener.onHide();
                }
            }
        }
    }

    /**
     * Sets casting from the event. Entering shows every listener. Leaving queues a hide, which
     * only acts if playback is running.
     */
    @Override
    public final void onCast(ToggleEvent event) {
        casting = event.isEnabled();
        if (casting) {
            for (VisibilityListener visibilityListener : listeners) {
                visibilityListener.onShow();
            }
        } else {
            if (this.hideTask != null) {
                handler.removeCallbacks(this.hideTask);
            }
            this.hideTask = () -> hideControls();
            handler.postDelayed(this.hideTask, hideDelayMillis);
        }
    }

    /**
     * Differs from onCast when enabling: only PlayerViewModel listeners are shown, unless an ad is
     * active, in which case all are. Disabling schedules a hide just as onCast does.
     */
    public final void setCasting(boolean enabled) {
        this.casting = enabled;
        if (enabled) {
            for (VisibilityListener visibilityListener : this.listeners) {
                if (visibilityListener instanceof PlayerViewModel || this.adActive) {
                    visibilityListener.onShow();
                }
            }
        } else {
            if (this.hideTask != null) {
                handler.removeCallbacks(this.hideTask);
            }
            this.hideTask = () -> hideControls();
            handler.postDelayed(this.hideTask, hideDelayMillis);
        }
    }
}
