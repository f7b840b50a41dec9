/*
 * Removes an ad-break manager's playlist-item listener when its lifecycle is destroyed.
 */
package com.longtailvideo.jwplayer.ima;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import androidx.lifecycle.LifecycleObserver;

import events.PlaylistEvent;

public class PrivateLifecycleObserverAwti implements LifecycleObserver {
    private AdBreakManager manager;

    public PrivateLifecycleObserverAwti(Lifecycle lifecycleOwner, AdBreakManager manager) {
        this.manager = manager;
        // Registers itself, so the destroy callback fires with no further setup and the
        // subscription lasts until ON_DESTROY.
        lifecycleOwner.addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void handleLifecycleDestroy() {
        manager.eventBus.removeListener(PlaylistEvent.PLAYLIST_ITEM, manager);
    }
}
