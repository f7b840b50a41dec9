/*
 * Registers itself on the lifecycle when constructed. Both pause and stop pause the player, resume
 * resumes it, and destroy releases it.
 */
package com.longtailvideo.jwplayer.core;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import androidx.lifecycle.LifecycleObserver;

/**
 * Forwards lifecycle events to the player.
 */
public class PrivateLifecycleObserverWpw implements LifecycleObserver {

    private CorePlayer player;

    public PrivateLifecycleObserverWpw(Lifecycle lifecycle, CorePlayer player) {
        this.player = player;
        lifecycle.addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private void handleLifecyclePause() {
        player.pause();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private void handleLifecycleStop() {
        // A stop that follows a pause calls pause a second time.
        player.pause();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private void handleLifecycleResume() {
        player.resume();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void handleLifecycleDestroy() {
        player.release();
    }
}
