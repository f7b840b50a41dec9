/*
 * Connects a PlaybackController to an Android Lifecycle and turns pause, resume and destroy into
 * calls on it. Pause and resume switch the resumed flag, and resume also sets overlay visibility
 * from the playback state. Destroy marks the controller destroyed, clears the resumed flag and
 * releases it.
 */
package com.longtailvideo.jwplayer.player;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import androidx.lifecycle.LifecycleObserver;

import player.events2.PlaybackState;

public class PrivateLifecycleObserverEmpc implements LifecycleObserver
{
    private PlaybackController player;

    public PrivateLifecycleObserverEmpc(Lifecycle lifecycle, PlaybackController playbackController)
    {
        // Assigned before subscribing because addObserver replays events up to the current state,
        // which can run the handlers at once.
        player = playbackController;
        lifecycle.addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void handleLifecycleDestroy()
    {
        PlaybackController playbackController = player;
        playbackController.destroyed = true;
        playbackController.setResumed(false);
        playbackController.release(true);
    }
    
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private void handleLifecyclePause()
    {
        player.setResumed(false);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private void handleLifecycleResume()
    {
        PlaybackController playbackController = player;
        boolean notIdle = true;
        // Only an IDLE state leaves notIdle false, so the overlay shows, for example, before
        // playback starts.
        if (playbackController.stateModel.state == PlaybackState.IDLE)
        {
            notIdle = false;
        }
        // 4 hides the overlay, 0 shows it
        playbackController.overlay.setVisibility(notIdle ? 4 : 0);
        playbackController.setResumed(true);
    }
}
