/*
 * Ties the controller's subscriptions to a lifecycle: the constructor registers this observer with
 * the given Lifecycle, and on ON_DESTROY it removes each dispatcher registration made in the
 * controller's constructor, plus the controller's accessibility listener.
 */
package com.jwplayer.ui;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import androidx.lifecycle.LifecycleObserver;

import events.AdEvent2;
import events.CastEvent;
import events.PlaybackEvent;
import events.PlaylistEvent;

/**
 * Removes the controller's event and accessibility listeners when the lifecycle is destroyed.
 */
public class PrivateLifecycleObserverChh implements LifecycleObserver {
    private ControlsVisibilityController controller;

    public PrivateLifecycleObserverChh(Lifecycle lastActiveOwner, ControlsVisibilityController visibilityController) {
        this.controller = visibilityController;
        // Registers inside its own constructor, which runs within the controller's constructor
        // before the controller subscribes to any event.
        lastActiveOwner.addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void handleLifecycleDestroy() {
        // These event keys must match the addListener calls in the controller's constructor; a key
        // left out here would keep its registration after destroy.
        controller.playerEvents.removeListener(PlaybackEvent.PLAY, controller);
        controller.playerEvents.removeListener(PlaybackEvent.ERROR, controller);
        controller.playerEvents.removeListener(PlaybackEvent.PAUSE, controller);
        controller.playerEvents.removeListener(PlaybackEvent.IDLE, controller);
        controller.playlistEvents.removeListener(PlaylistEvent.PLAYLIST_COMPLETE, controller);
        controller.adEvents.removeListener(AdEvent2.AD_BREAK_START, controller);
        controller.adEvents.removeListener(AdEvent2.AD_BREAK_END, controller);
        controller.castEvents.removeListener(CastEvent.CAST, controller);
        controller.accessibilityManager.removeAccessibilityStateChangeListener(controller);
    }
}
