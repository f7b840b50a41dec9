/*
 * Keeps the controller's paused field in step with the lifecycle owner's pause and resume, which
 * stops automatic PiP entry while the activity is paused.
 */
package com.longtailvideo.jwplayer.pip;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import androidx.lifecycle.LifecycleObserver;

public class PrivateLifecycleObserverPhi implements LifecycleObserver {
    private PictureInPictureController controller;

    public PrivateLifecycleObserverPhi(Lifecycle lifecycleOwner, PictureInPictureController pipController) {
        this.controller = pipController;
        // Registering here means that constructing the observer is enough; no separate call is
        // needed.
        lifecycleOwner.addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private void handleLifecyclePause() {
        controller.paused = true;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private void handleLifecycleResume() {
        controller.paused = false;
    }
}
