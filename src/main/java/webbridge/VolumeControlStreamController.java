/*
 * Switches which audio stream the Activity's hardware volume keys control as ads and playback
 * progress. Just before an ad plays, the keys move to the music stream, and on pause or completion
 * they are handed back. Nothing happens when the context is not an Activity, such as an
 * application context.
 */
package webbridge;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;

import app.event2.ReasonEvent;
import app.event2.ResumeEvent;
import app.event2.StopEvent;
import app.listeners.PlayerEventListeners.MetadataListener;
import app.listeners.PlaylistListeners.PlaylistFeedListener;
import app.listeners.PlaylistListeners.PlaylistPlayListener;
import app.player.events.AdEventDispatcher;
import app.player.events.PlaybackEventDispatcher;
import events.AdEvent2;
import events.PlaybackEvent;

public final class VolumeControlStreamController implements MetadataListener, PlaylistPlayListener, PlaylistFeedListener {
    private Context context;

    public VolumeControlStreamController(Context context, PlaybackEventDispatcher playbackEventRouter, AdEventDispatcher adEventRouter) {
        this.context = context;
        // Only these three event types are subscribed: the ad before-play event moves the keys to
        // music, and content play does not.
        adEventRouter.addListener(AdEvent2.BEFORE_PLAY, this);
        playbackEventRouter.addListener(PlaybackEvent.COMPLETE, this);
        playbackEventRouter.addListener(PlaybackEvent.PAUSE, this);
    }

    // Integer.MIN_VALUE hands the volume keys back to the default stream.
    @Override
    public final void onPause(ReasonEvent event) {
        if (this.context instanceof Activity) {
            ((Activity)this.context).setVolumeControlStream(Integer.MIN_VALUE);
        }

    }

    @Override
    public final void onComplete(ResumeEvent event) {
        // Completion reverts the keys the same way as pause, so they are released at the end of
        // playback.
        if (this.context instanceof Activity) {
            ((Activity)this.context).setVolumeControlStream(Integer.MIN_VALUE);
        }

    }

    @Override
    public final void onBeforePlay(StopEvent event) {
        // STREAM_MUSIC makes the volume keys adjust media volume even before any audio is playing.
        if (this.context instanceof Activity) {
            ((Activity)this.context).setVolumeControlStream(AudioManager.STREAM_MUSIC);
        }

    }
}
