/*
 * Ties a DaiAdsManager to an Android lifecycle: the constructor registers this observer, after
 * which each ON_PAUSE pauses the manager and each ON_RESUME resumes it.
 */
package com.jwplayer.ima.dai;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import androidx.lifecycle.LifecycleObserver;

import ads.dai.DaiAdsManager;

/**
 * Forwards lifecycle pause and resume events to the ads manager.
 */
public class PrivateLifecycleObserverDc implements LifecycleObserver {

  private DaiAdsManager controller;

  public PrivateLifecycleObserverDc(Lifecycle lifecycle, DaiAdsManager controller) {
    // Assigned before registering, since addObserver can replay events up to the current state,
    // such as ON_RESUME, straight away.
    this.controller = controller;
    lifecycle.addObserver(this);
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
  private void handleLifecyclePause() {
    controller.pause();
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
  private void handleLifecycleResume() {
    controller.resume();
  }
}
