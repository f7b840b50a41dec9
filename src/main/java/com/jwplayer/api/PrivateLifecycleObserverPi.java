package com.jwplayer.api;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

/**
 * Drops the host's playlist item callback when the lifecycle is destroyed.
 */
public class PrivateLifecycleObserverPi implements LifecycleObserver {
    private final PlayerApiImpl player;

    public PrivateLifecycleObserverPi(Lifecycle lifecycle, PlayerApiImpl player) {
        this.player = player;
        lifecycle.addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void handleLifecycleDestroy() {
        player.removePlaylistItemCallbackListener();
    }
}
