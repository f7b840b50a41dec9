/*
 * Ties an AdController's handler work and event subscriptions to a Lifecycle. Resume posts a
 * ResumeTask to run after 500 ms, and pause removes everything pending on the handler, so a pause
 * within those 500 ms cancels the task. Destroy also unregisters the controller from AD_PLAY and
 * READY events.
 */
package com.longtailvideo.jwplayer.player;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import androidx.lifecycle.LifecycleObserver;

import events.AdEvent2;
import events.SetupEvent;

public class PrivateLifecycleObserverPnvh implements LifecycleObserver
{

    private AdController adController;

    public PrivateLifecycleObserverPnvh(Lifecycle lifecycle, AdController adController1)
    {
        adController = adController1;
        lifecycle.addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void handleLifecycleDestroy()
    {
        // A null token removes every pending callback and message on the handler.
        adController.handler.removeCallbacksAndMessages(null);
        adController.adEventManager.removeListener(AdEvent2.AD_PLAY, adController);
        adController.setupEventManager.removeListener(SetupEvent.READY, adController);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private void handleLifecyclePause()
    {
        adController.handler.removeCallbacksAndMessages(null);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private void handleLifecycleResume()
    {
        adController.handler.postDelayed(new AdController.ResumeTask(adController), 500L);
    }
}
