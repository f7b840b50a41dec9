package com.jwplayer.api;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

/**
 * Pauses the player when the host stops, unless background audio is allowed, and drops the host's
 * playlist item callback when the lifecycle is destroyed.
 */
public class PrivateLifecycleObserverPi implements LifecycleObserver {
    private final PlayerApiImpl player;

    public PrivateLifecycleObserverPi(Lifecycle lifecycle, PlayerApiImpl player) {
        this.player = player;
        lifecycle.addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private void handleLifecycleStop() {
        if (!player.backgroundAudioAllowed) {
            player.pause();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void handleLifecycleDestroy() {
        player.removePlaylistItemCallbackListener();
    }
}
