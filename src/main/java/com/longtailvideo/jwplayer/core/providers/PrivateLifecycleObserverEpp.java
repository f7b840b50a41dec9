/*
 * Registers itself on the lifecycle as soon as it is built. On pause it clears the provider's
 * isPlaying flag, which stops buffering reports, and on destroy it tears the provider down.
 */
package com.longtailvideo.jwplayer.core.providers;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import androidx.lifecycle.LifecycleObserver;

/**
 * Forwards lifecycle events to the provider.
 */
public class PrivateLifecycleObserverEpp implements LifecycleObserver {

    private ExoPlayerProvider provider;

    public PrivateLifecycleObserverEpp(Lifecycle lifecycle, ExoPlayerProvider provider) {
        this.provider = provider;
        lifecycle.addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private void  handleLifecyclePause() {
        // Only this observer ever sets the flag back to false.
        provider.isPlaying = false;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void handleLifecycleDestroy() {
        provider.destroy();
    }
}
