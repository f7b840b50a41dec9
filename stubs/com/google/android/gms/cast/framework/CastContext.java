// Stand-in for the Cast framework's CastContext (the Cast framework is not served by a registry here).
// Like the framework, it reads the options provider that the manifest names and asks it for the options,
// and holds the session manager.
package com.google.android.gms.cast.framework;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class CastContext {
  public static final String OPTIONS_PROVIDER_CLASS_NAME_KEY =
      "com.google.android.gms.cast.framework.OPTIONS_PROVIDER_CLASS_NAME";
  private static CastContext instance;
  private final CastOptions castOptions;
  private final SessionManager sessionManager = new SessionManager();

  private CastContext(CastOptions castOptions) {
    this.castOptions = castOptions;
  }

  public static synchronized CastContext getSharedInstance(Context context) {
    if (instance == null) {
      try {
        Bundle metaData = context.getPackageManager()
            .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        String providerName = metaData == null ? null : metaData.getString(OPTIONS_PROVIDER_CLASS_NAME_KEY);
        if (providerName == null) {
          throw new IllegalStateException("The manifest names no " + OPTIONS_PROVIDER_CLASS_NAME_KEY);
        }
        OptionsProvider provider = (OptionsProvider) Class.forName(providerName).getDeclaredConstructor().newInstance();
        instance = new CastContext(provider.getCastOptions(context.getApplicationContext()));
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
}
