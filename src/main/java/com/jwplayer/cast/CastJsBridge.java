/*
 * Bridges Google Cast session state to a JavaScript casting plugin running in a WebView. The
 * bridge registers itself on the WebView as "NativeCastPlugin", so JS can query the device name,
 * the current media item, and whether a session is active or available, and can add or remove the
 * session listener. Session callbacks turn start, resume and end into plugin calls such as
 * startCasting(), resumeCasting() and stopCasting() through stateBridge, and report failure codes
 * to errorReporter. The casting flag is shared between those callbacks and onSetup. Lifecycle
 * events arrive through PrivateLifecycleObserverNcp, which is created on the handler after
 * construction.
 */
package com.jwplayer.cast;

import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.lifecycle.Lifecycle;
import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;

import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.CastDevice;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.SessionManagerListener;

import threading.ThreadBlockingCall;

import app.player.events.EventDispatcher;

import events.SetupEvent;

import player.events.WarningEvents;

import setup.PlayerSetupEvent;
import setup.SetupListeners;

public final class CastJsBridge implements SetupListeners.SetupListener {
  private final MediaRouter mediaRouter;
  private final String sessionStartError = "Failed to start cast session";
  private final String sessionResumeError = "Failed to resume cast session";
  private final String mediaError = "Could not cast the chosen media file";
  private final String playbackError = "Encountered error with cast playback";
  public CastContext castController;
  private CastStateBridge stateBridge;
  private Handler handler;
  private Cast.Listener sessionListener;
  private final WarningEvents errorReporter;
  /**
   * When a route is selected, the session manager is re-enabled. This callback is registered by
   * refreshRouteCallback when a session starts and removed when a session ends.
   */
  private final MediaRouter.Callback routeCallback =
      new MediaRouter.Callback() {
        @Override
        public final void onRouteSelected(MediaRouter router, MediaRouter.RouteInfo route, int reason) {
          CastJsBridge.this.castController.getSessionManager().setEnabled(true);
        }
      };
  /**
   * True from a started or resumed session until that session ends or a start or resume fails.
   * onSetup reads it.
   */
  private boolean casting = false;
  /**
   * Package-visible so PrivateLifecycleObserverNcp can unregister it when the lifecycle is
   * destroyed.
   */
  final SessionManagerListener<CastSession> castCallback;
  private PrivateLifecycleObserverNcp lifecycleObserver;

  public CastJsBridge(CastContext castController, MediaRouter mediaRouter, CastStateBridge stateBridge, Handler handler, Lifecycle lifecycle, EventDispatcher<SetupEvent> events, WarningEvents errorReporter, WebView webView) {
    this.castController = castController;
    this.mediaRouter = mediaRouter;
    this.stateBridge = stateBridge;
    this.handler = handler;
    this.errorReporter = errorReporter;
    // Posted so the WebView is touched on the handler's thread rather than the caller's.
    handler.post(() -> addJsInterface(webView));
    // Volume changes are forwarded to JS on the handler. This listener is attached in
    // onSessionStarted and detached in onSessionEnded.
    sessionListener = new Cast.Listener() {
      @Override
      public final void onVolumeChanged() {
        CastJsBridge.this.handler.post(() -> {
          CastJsBridge.this.sendVolumeChanged();
        });
      }
    };
    // Subscribing to SETUP makes onSetup run on each player setup.
    events.addListener(SetupEvent.SETUP, this);
    castCallback = new SessionManagerListener() {
      @Override
      public final void onSessionStartFailed(Session session, int code) {
        CastJsBridge.this.casting = false;
        CastJsBridge.this.errorReporter.sendWarning("Failed to start cast session", code);
      }

      @Override
      public final void onSessionEnded(Session session, int count) {
        CastSession castSession = (CastSession)session;
        // JS is told to stop casting before the route callback is dropped and the flag cleared.
        CastJsBridge.this.stateBridge.jsEvaluator.sendAdEvent("playerInstance.plugins.casting.".concat("stopCasting();"), true, true);
        CastJsBridge.this.handler.post(() -> {
          CastJsBridge.this.removeRouteCallback();
        });
        CastJsBridge.this.casting = false;
        castSession.removeCastListener(CastJsBridge.this.sessionListener);
        // Codes 2104 and 2003 are reported as a media error, and codes 0 and 8 end silently. Any
        // other code is reported as a playback error; for example, count 7 sends "Encountered
        // error with cast playback" with 7.
        if (count == 2104 || count == 2003) {
          CastJsBridge.this.errorReporter.sendWarning("Could not cast the chosen media file", count);
        } else if (count != 0 && count != 8) {
          CastJsBridge.this.errorReporter.sendWarning("Encountered error with cast playback", count);
        }
      }

      @Override
      public final void onSessionEnding(Session session) {
      }

      @Override
      public final void onSessionSuspended(Session session, int index) {
      }

      @Override
      public final void onSessionResumeFailed(Session session, int code) {
        CastJsBridge.this.casting = false;
        CastJsBridge.this.errorReporter.sendWarning("Failed to resume cast session", code);
      }

      @Override
      public final void onSessionResumed(Session session, boolean resumed) {
        CastJsBridge.this.stateBridge.jsEvaluator.sendAdEvent("playerInstance.plugins.casting.".concat("resumeCasting();"), true, true);
        CastJsBridge.this.casting = true;
      }

      // Starting (connecting): the route callback is re-registered on the handler.
      @Override
      public final void onSessionStarting(Session session) {
        CastJsBridge.this.handler.post(() -> {
          CastJsBridge.this.refreshRouteCallback();
        });
      }

      @Override
      public final void onSessionStarted(Session session, String sessionId) {
        CastSession castSession = (CastSession)session;
        CastJsBridge.this.stateBridge.jsEvaluator.sendAdEvent("playerInstance.plugins.casting.".concat("startCasting();"), true, true);
        CastJsBridge.this.casting = true;
        // Pairs with the removal in onSessionEnded, so volume callbacks only arrive while a
        // session is running.
        castSession.addCastListener(CastJsBridge.this.sessionListener);
      }

      @Override
      public final void onSessionResuming(Session session, String text)
      {}
    };
    // A session that is already connected when the bridge is built triggers resumeCasting() at
    // once. The casting flag is not set on this path.
    CastContext sessionManagerHolder = this.castController;
    Session session;
    if (sessionManagerHolder.getSessionManager() == null) {
      session = null;
    } else {
      session = sessionManagerHolder.getSessionManager().getCurrentSession();
    }
    boolean active;
    if (session != null && !session.isDisconnected()) {
      active = true;
    } else {
      active = false;
    }
    if (active) {
      this.stateBridge.jsEvaluator.sendAdEvent("playerInstance.plugins.casting.".concat("resumeCasting();"), true, true);
    }
    // Posted so the observer is created on the handler, and lifecycle forwarding begins only once
    // this runs.
    handler.post(() -> {
      observeLifecycle(lifecycle);
    });
  }

  /**
   * Returns null when there is no session manager, cast session, remote media client or current
   * item. Otherwise it returns the current item's toJson() as a string.
   */
  private String buildCurrentItemJson() {
    CastContext sessionManagerHolder = this.castController;
    CastSession castSession;
    if (sessionManagerHolder.getSessionManager() == null) {
      castSession = null;
    } else {
      castSession = sessionManagerHolder.getSessionManager().getCurrentCastSession();
    }
    String json = null;
    if (castSession != null &&
        castSession.getRemoteMediaClient() != null &&
        castSession.getRemoteMediaClient().getCurrentItem() != null) {
      json = castSession.getRemoteMediaClient().getCurrentItem().toJson().toString();
    }
    return json;
  }

  /**
   * Falls back to an empty string when there is no session or no device.
   */
  private String currentDeviceName() {
    CastContext sessionManagerHolder = this.castController;
    CastDevice device = null;
    CastSession castSession;
    if (sessionManagerHolder.getSessionManager() == null) {
      castSession = null;
    } else {
      castSession = sessionManagerHolder.getSessionManager().getCurrentCastSession();
    }
    if (castSession != null) {
      device = castSession.getCastDevice();
    }
    if (device != null) {
      return device.getFriendlyName();
    }
    return "";
  }

  /**
   * A session counts as active only if it exists and isDisconnected() is false.
   */
  private Boolean hasActiveSession() {
    CastContext sessionManagerHolder = this.castController;
    boolean active = false;
    Session session;
    if (sessionManagerHolder.getSessionManager() == null) {
      session = null;
    } else {
      session = sessionManagerHolder.getSessionManager().getCurrentSession();
    }
    if (session != null && !session.isDisconnected()) {
      active = true;
    }
    return active;
  }

  /**
   * Any cast state other than 1 is reported as available.
   */
  private Boolean isCastAvailable() {
    return this.castController.getCastState() != 1;
  }

  private void removeSessionListener() {
    this.castController.getSessionManager().removeSessionManagerListener(this.castCallback, CastSession.class);
  }

  /**
   * Removing before adding means repeated calls from JS leave castCallback registered no more than
   * once.
   */
  private void addSessionListener() {
    this.castController.getSessionManager().removeSessionManagerListener(this.castCallback, CastSession.class);
    this.castController.getSessionManager().addSessionManagerListener(this.castCallback, CastSession.class);
  }

  private void removeRouteCallback() {
    this.mediaRouter.removeCallback(this.routeCallback);
  }

  /**
   * The callback is removed and then re-added with a selector limited to the REMOTE_PLAYBACK
   * control category, so route events come for routes matching that category.
   */
  private void refreshRouteCallback() {
    mediaRouter.removeCallback(this.routeCallback);
    MediaRouteSelector selector =
            new MediaRouteSelector.Builder()
                    .addControlCategory("android.media.intent.category.REMOTE_PLAYBACK")
                    .build();
    mediaRouter.addCallback(selector, this.routeCallback);
  }

  private void sendVolumeChanged() {
    CastStateBridge bridge = this.stateBridge;
    CastContext sessionManagerHolder = this.castController;
    CastSession castSession = sessionManagerHolder.getSessionManager() == null ?
          null : sessionManagerHolder.getSessionManager().getCurrentCastSession();
    if (castSession == null) {
      return;
    }
    // For example, a volume of 0.5 produces "triggerVolumeChanged(0.5);" under the casting plugin
    // prefix.
    String script = "triggerVolumeChanged(" + castSession.getVolume() + ");";
    bridge.jsEvaluator.sendAdEvent("playerInstance.plugins.casting.".concat(String.valueOf(script)), true, true);
  }

  private void addJsInterface(WebView view) {
    view.addJavascriptInterface(this, "NativeCastPlugin");
  }

  private void observeLifecycle(Lifecycle lifecycle) {
    lifecycleObserver = new PrivateLifecycleObserverNcp(lifecycle, this);
  }

  /**
   * Pause and stop send onBackgrounded(true), and resume sends onBackgrounded(false).
   */
  private void sendBackgroundState(boolean background) {
    CastStateBridge bridge = this.stateBridge;
    String script = "onBackgrounded(" + background + ");";
    bridge.jsEvaluator.sendAdEvent("playerInstance.plugins.casting.".concat(String.valueOf(script)), true, true);
  }

  public final void onResumed() {
    handler.post(() -> {
      sendBackgroundState(false);
    });
  }

    /**
     * JavascriptInterface methods are called on a WebView background thread, so the listener
     * change is posted to the handler.
     */
    @JavascriptInterface
    public final void addSessionManagerListener() {
        handler.post(() -> {
          addSessionListener();
        });
    }

    public final void onPaused() {
    handler.post(() -> {
      sendBackgroundState(true);
    });
  }

  public final void onStopped() {
    handler.post(() -> {
      sendBackgroundState(true);
    });
  }

    @JavascriptInterface
    public final String getDeviceName() {
        // Each getter runs its lookup through a ThreadBlockingCall on the handler and returns what
        // get() yields. This means session state is read on the handler's thread, not on the JS
        // thread.
        return (String)new ThreadBlockingCall<String>(handler, () -> {
          return currentDeviceName();
        }).get();
    }

  @JavascriptInterface
  public final String getMediaClientCurrentItemJsonString() {
    return (String)new ThreadBlockingCall<String>(handler, () -> {
      return buildCurrentItemJson();
    }).get();
  }

  @JavascriptInterface
  public final boolean isActive() {
    return (Boolean)new ThreadBlockingCall<Boolean>(handler, () -> {
      return hasActiveSession();
    }).get();
  }

  @JavascriptInterface
  public final boolean isAvailable() {
    return (Boolean)new ThreadBlockingCall<Boolean>(handler, () -> {
      return isCastAvailable();
    }).get();
  }

  @JavascriptInterface
  public final void removeSessionManagerListener() {
    handler.post(() -> {
      removeSessionListener();
    });
  }

  @Override
  public final void onSetup(PlayerSetupEvent session) {
    // A player set up while a session is running is told to start casting, so the plugin catches
    // up with the existing session.
    if (this.casting) {
      this.stateBridge.jsEvaluator.sendAdEvent("playerInstance.plugins.casting.".concat("startCasting();"), true, true);
    }
  }
}
