package com.longtailvideo.jwplayer.utils.lifecycle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import androidx.lifecycle.LifecycleObserver;

import java.util.ArrayList;
import java.util.List;

import lifecycle.Destroyable;
import lifecycle.LifecycleEvent;
import lifecycle.LifecycleListener;

/**
 * Observes a lifecycle and dispatches its events to registered listeners.
 */
public class LifecycleEventDispatcher implements LifecycleObserver {
    private List<Destroyable> listeners;

    public LifecycleEventDispatcher(Lifecycle lifecycle) {
        lifecycle.addObserver(this);
        listeners = new ArrayList<>();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void handleLifecycleDestroy() {
        // Listeners run in registration order and are never removed. Adding one from inside
        // onDestroy throws ConcurrentModificationException.
        for (Destroyable listener : listeners) {
            listener.onDestroy();
        }
    }

    /**
     * Register a new listener. The eventType will determine how the listener will be interacted with.
     *
     * @param eventType Type of event to listen for.
     * @param listener  Listener to register.
     */
    public final void addListener(LifecycleEvent eventType, LifecycleListener listener) {
        // Only ON_DESTROY is stored, and other event types are ignored. The listener must
        // implement Destroyable, or the cast throws ClassCastException.
        switch (eventType) {
            case ON_DESTROY:
                listeners.add((Destroyable) listener);
        }
    }
}
