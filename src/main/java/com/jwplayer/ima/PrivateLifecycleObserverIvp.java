/*
 * Registers with the given lifecycle when constructed, and on ON_RESUME resumes ad playback on the
 * ImaVideoAdPlayer only if that player reports an ad as loaded.
 */
package com.jwplayer.ima;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import androidx.lifecycle.LifecycleObserver;

public class PrivateLifecycleObserverIvp implements LifecycleObserver {
    private ImaVideoAdPlayer adController;

    public PrivateLifecycleObserverIvp(Lifecycle lifecycle,
            ImaVideoAdPlayer adController) {
        this.adController = adController;
        lifecycle.addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private void handleLifecycleResume() {
        if (adController.loaded) {
            adController.resumePlayback();
        }
    }
}
