/*
 * Drives time events from a polling loop on the given handler. start posts tickRunnable, and each
 * tick reads the owner's position and duration, then reschedules itself after the owner's tick
 * interval. The loop ends as soon as a tick finds no owner, no native player or a player that is
 * not playing.
 */
package webbridge;

import android.os.Handler;

import com.longtailvideo.jwplayer.core.providers.ExoPlayerProvider;

import app.event2.ErrorEvent;
import app.event2.MediaLoadEvent;
import app.event2.ViewSizeEvent;
import app.listeners.PlayerEventListeners;
import app.listeners.PlaylistListeners;
import app.player.events.AdEventDispatcher;
import app.player.events.PlaybackEventDispatcher;
import app.player.events.SeekEventRouter;
import events.AdEvent2;
import events.PlaybackEvent;
import events.SeekEvent;

/**
 * While its provider's native player plays, reports the position every tick as a time event
 * (position and duration in seconds) to both seek routers. An error or an ad break stops the
 * ticks until the provider starts them again.
 */
public final class ProgressWatchdog implements PlaylistListeners.PlaylistRestartListener,
        PlayerEventListeners.BufferListener {
    public final Handler handler;
    private final SeekEventRouter[] routers;
    public ExoPlayerProvider owner;
    public final Runnable tickRunnable = this::tick;

    public ProgressWatchdog(Handler handler, SeekEventRouter[] routers, AdEventDispatcher adEvents,
                            PlaybackEventDispatcher playbackEvents, app.player.events.SetupEventDispatcher setupEvents) {
        this.handler = handler;
        this.routers = routers;
        playbackEvents.addListener(PlaybackEvent.ERROR, this);
        adEvents.addListener(AdEvent2.AD_BREAK_START, this);
    }

    public void start() {
        // Removing first keeps a single loop running, so calling start twice does not double the
        // tick rate.
        handler.removeCallbacks(tickRunnable);
        handler.post(tickRunnable);
    }

    private void tick() {
        // Returning without reposting ends the loop; only another start resumes it.
        if (owner == null || owner.exoPlayer == null || !owner.exoPlayer.isPlaying()) {
            return;
        }
        // Milliseconds become seconds, so 12500 ms is sent as 12.5.
        ViewSizeEvent event = new ViewSizeEvent(owner.playerApi, owner.getPositionMs() / 1000d,
                owner.getDurationMs() / 1000d);
        for (SeekEventRouter router : routers) {
            router.dispatch(SeekEvent.TIME, event);
        }
        // Posted after dispatch, so the interval is measured from the end of this tick.
        handler.postDelayed(tickRunnable, owner.getTickInterval());
    }

    @Override
    public void onError(ErrorEvent event) {
        handler.removeCallbacks(tickRunnable);
    }

    @Override
    public void onAdBreakStart(MediaLoadEvent event) {
        handler.removeCallbacks(tickRunnable);
    }
}
