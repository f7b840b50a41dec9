/*
 * Registers itself on the given lifecycle when constructed, and on destroy disables the reporter's
 * orientation sensor listener so it stops delivering readings.
 */
package com.longtailvideo.jwplayer.analytics;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import androidx.lifecycle.LifecycleObserver;

public class PrivateLifecycleObserverOl implements LifecycleObserver {

    private OrientationReporter reporter;

    public PrivateLifecycleObserverOl(Lifecycle lifecycle, OrientationReporter reporter) {
        this.reporter = reporter;
        lifecycle.addObserver(this);
    }
    
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void handleLifecycleDestroy() {
        reporter.orientationListener.disable();
    }
}
