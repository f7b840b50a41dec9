/*
 * Forwards lifecycle events to a CastJsBridge. Pause and stop report the app as backgrounded,
 * resume reports it as foregrounded, and destroy unregisters the bridge's session listener. The
 * observer registers itself in its constructor, so it is active from creation.
 */
package com.jwplayer.cast;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import androidx.lifecycle.LifecycleObserver;

import com.google.android.gms.cast.framework.CastSession;

public class PrivateLifecycleObserverNcp implements LifecycleObserver {
  private CastJsBridge castBridge;

  public PrivateLifecycleObserverNcp(Lifecycle lifecycle, CastJsBridge castBridge) {
    this.castBridge = castBridge;
    lifecycle.addObserver(this);
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
  private void handleLifecyclePause() {
    castBridge.onPaused();
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
  private void handleLifecycleResume() {
    castBridge.onResumed();
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
  public void handleLifecycleDestroy() {
    CastJsBridge bridge = this.castBridge;
    // Unlike the other events, this runs directly rather than through the bridge's handler.
    bridge.castController.getSessionManager().removeSessionManagerListener(bridge.castCallback, CastSession.class);
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
  public void handleLifecycleStop() {
    castBridge.onStopped();
  }
}
