/*
 * Reports whether the player view can be seen to every registered ViewableListener. The
 * constructor subscribes the controller to ad-play and ready events and hands it to a lifecycle
 * observer. Those paths and ResumeTask all end in updateViewable, which measures the view afresh
 * and pushes the same boolean to each listener in list order.
 */
package com.longtailvideo.jwplayer.player;

import android.graphics.Rect;
import android.os.Handler;

import androidx.lifecycle.Lifecycle;

import com.jwplayer.pub.view.JWPlayerView;

import java.util.ArrayList;
import java.util.List;

import app.event2.ControlEvent;
import app.event2.SeekEvent;
import app.listeners.PlayerEventListeners;
import app.listeners.PlaylistListeners;
import app.player.events.AdEventDispatcher;
import app.player.events.SetupEventDispatcher;
import events.AdEvent2;
import events.SetupEvent;

/**
 * Works out whether the player view is on screen and tells the viewability listeners: when the
 * player is ready, when an ad plays, and half a second after the host resumes.
 */
public final class AdController implements PlayerEventListeners.CaptionListener,
        PlaylistListeners.PlaylistScrollListener {
    final Handler handler;
    final AdEventDispatcher adEventManager;
    final SetupEventDispatcher setupEventManager;
    private final JWPlayerView playerView;
    /**
     * Listeners are added to this public list directly; a listener added twice is notified twice.
     */
    public final List<ViewableListener> h = new ArrayList<>();
    private final PrivateLifecycleObserverPnvh lifecycleObserver;

    public interface ViewableListener {
        void setViewable(boolean viewable);
    }

    public AdController(Lifecycle lifecycle, Handler handler, JWPlayerView playerView,
                        SetupEventDispatcher setupEventManager, AdEventDispatcher adEventManager) {
        this.handler = handler;
        this.playerView = playerView;
        this.setupEventManager = setupEventManager;
        this.adEventManager = adEventManager;
        adEventManager.addListener(AdEvent2.AD_PLAY, this);
        setupEventManager.addListener(SetupEvent.READY, this);
        lifecycleObserver = new PrivateLifecycleObserverPnvh(lifecycle, this);
    }

    void updateViewable() {
        // isShown needs the view and each ancestor to be visible and attached.
        // getGlobalVisibleRect is true only when some part of the view lies on screen, so a
        // visible view scrolled fully away reports false. The Rect is scratch space and is thrown
        // away.
        boolean viewable = playerView.isShown() && playerView.getGlobalVisibleRect(new Rect());
        // Listeners hear every recomputation, even when the value has not changed since the last
        // call.
        for (ViewableListener listener : h) {
            listener.setViewable(viewable);
        }
    }

    @Override
    public void onAdPlay(ControlEvent event) {
        updateViewable();
    }

    @Override
    public void onReady(SeekEvent event) {
        updateViewable();
    }

    static final class ResumeTask implements Runnable {
        private final AdController controller;

        ResumeTask(AdController controller) {
            this.controller = controller;
        }

        @Override
        public void run() {
            controller.updateViewable();
        }
    }
}
