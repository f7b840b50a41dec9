package com.jwplayer.ui;

import androidx.lifecycle.i_2;
import androidx.lifecycle.o_2;

import lifecycle.m_2;

import events.AdEvent2;
import events.CastEvent;
import events.PlaybackEvent;
import events.PlaylistEvent;

/**
 * Removes the controller's event and accessibility listeners when the lifecycle is destroyed.
 */
public class PrivateLifecycleObserverChh implements m_2 {
    /**
     * Kept so the destroy handler can reach the controller's dispatchers and accessibility
     * manager.
     */
    private ControlsVisibilityController controller;

    public PrivateLifecycleObserverChh(i_2 lastActiveOwner, ControlsVisibilityController visibilityController) {
        this.controller = visibilityController;
        // Registration happens here, so constructing this object is enough to set up the cleanup.
        lastActiveOwner.a(this);
    }

    /**
     * Must match the registrations in the ControlsVisibilityController constructor one for one. An
     * event added there but not removed here keeps the controller referenced after destroy.
     */
    @o_2(i_2.b_2.ON_DESTROY)
    private void handleLifecycleDestroy() {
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
