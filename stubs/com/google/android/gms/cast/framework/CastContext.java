// Stand-in for the Cast framework's CastContext (the Cast framework is not served by a registry here).
// Like the framework, it reads the options provider that the manifest names and asks it for the options,
// holds the session manager, starts a session when a cast device's route is selected and tells the
// cast state.
package com.google.android.gms.cast.framework;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;

import com.google.android.gms.cast.CastDevice;

public class CastContext {
  public static final String OPTIONS_PROVIDER_CLASS_NAME_KEY =
      "com.google.android.gms.cast.framework.OPTIONS_PROVIDER_CLASS_NAME";
  private static final int NO_DEVICES_AVAILABLE = 1;
  private static final int NOT_CONNECTED = 2;
  private static final int CONNECTING = 3;
  private static final int CONNECTED = 4;
  private static CastContext instance;
  private final Context applicationContext;
  private final CastOptions castOptions;
  private final MediaRouter router;
  private final SessionManager sessionManager;

  private CastContext(Context applicationContext, CastOptions castOptions) {
    this.applicationContext = applicationContext;
    this.castOptions = castOptions;
    this.router = MediaRouter.getInstance(applicationContext);
    this.sessionManager = new SessionManager(applicationContext, castOptions, router);
    router.addCallback(new MediaRouteSelector.Builder().build(), new MediaRouter.Callback() {
      @Override
      public void onRouteSelected(MediaRouter router, MediaRouter.RouteInfo route, int reason) {
        CastDevice device = CastDevice.getFromBundle(route.getExtras());
        if (device != null) {
          sessionManager.startSession(device);
        }
      }

      @Override
      public void onRouteUnselected(MediaRouter router, MediaRouter.RouteInfo route, int reason) {
        sessionManager.endCurrentSession(reason == MediaRouter.UNSELECT_REASON_STOPPED);
      }
    }, 0);
  }

  /** One context per application (a new application is a new process). */
  public static synchronized CastContext getSharedInstance(Context context) {
    Context applicationContext = context.getApplicationContext();
    if (instance == null || instance.applicationContext != applicationContext) {
      try {
        Bundle metaData = context.getPackageManager()
            .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        String providerName = metaData == null ? null : metaData.getString(OPTIONS_PROVIDER_CLASS_NAME_KEY);
        if (providerName == null) {
          throw new IllegalStateException("The manifest names no " + OPTIONS_PROVIDER_CLASS_NAME_KEY);
        }
        OptionsProvider provider = (OptionsProvider) Class.forName(providerName).getDeclaredConstructor().newInstance();
        instance = new CastContext(applicationContext, provider.getCastOptions(applicationContext));
      } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
        throw new IllegalStateException("Cannot read the Cast options provider", e);
      }
    }
    return instance;
  }

  public CastOptions getCastOptions() {
    return castOptions;
  }

  public SessionManager getSessionManager() {
    return sessionManager;
  }

  /** Connected, connecting, not connected while cast devices are known, else no devices available. */
  public int getCastState() {
    Session session = sessionManager.getCurrentSession();
    if (session != null && session.isConnected()) {
      return CONNECTED;
    }
    if (session != null && session.isConnecting()) {
      return CONNECTING;
    }
    for (MediaRouter.RouteInfo route : router.getRoutes()) {
      if (CastDevice.getFromBundle(route.getExtras()) != null) {
        return NOT_CONNECTED;
      }
    }
    return NO_DEVICES_AVAILABLE;
  }
}
