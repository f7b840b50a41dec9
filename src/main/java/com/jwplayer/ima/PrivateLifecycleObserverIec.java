/*
 * Registers itself with the given lifecycle when constructed and, on ON_DESTROY, sets the static
 * ImaSdkLoader.instance to null.
 */
package com.jwplayer.ima;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import androidx.lifecycle.LifecycleObserver;

public class PrivateLifecycleObserverIec implements LifecycleObserver {
    private ImaSdkLoader owner;

    public PrivateLifecycleObserverIec(Lifecycle lifecycle,
            ImaSdkLoader owner) {
        this.owner = owner;
        lifecycle.addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void handleLifecycleDestroy() {
        ImaSdkLoader.instance = null;
    }
}
