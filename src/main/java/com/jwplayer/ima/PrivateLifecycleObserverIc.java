/*
 * Pauses and resumes the controller's ads manager with the host lifecycle, and releases its ads
 * loader on destroy. Pause and resume act only when the controller's resumePending flag is set,
 * and both check adsManager for null.
 */
package com.jwplayer.ima;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import androidx.lifecycle.LifecycleObserver;

public class PrivateLifecycleObserverIc implements LifecycleObserver {
    private ImaAdController controller;

    public PrivateLifecycleObserverIc(Lifecycle lifecycle,
            ImaAdController controller) {
        this.controller = controller;
        lifecycle.addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private void handleLifecyclePause() {
        // Pausing clears the flag before the null check, so it is cleared even with no manager.
        if (controller.resumePending) {
            controller.resumePending = false;
            if (controller.adsManager != null) {
                controller.adsManager.pause();
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void handleLifecycleDestroy() {
        controller.releaseAdsLoader();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private void handleLifecycleResume() {
        if (controller.resumePending) {
            if (controller.adsManager != null) {
                controller.adsManager.resume();
            }
        }
    }
}
