/*
 * Process-wide registry: with stores the application context, the config and each unit keyed by
 * its runtime class, and the getters hand them back or throw InitializationException when with has
 * not supplied them. with and getUnit are synchronized on the class; getConfig, getAppContext and
 * isNetworkAvailible are not.
 */
package com.dranotix.voltron;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dranotix.voltron.exception.InitializationException;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the application context, the config and the registered units. A later call to with
 * replaces the config and registers its units over those of the same class.
 */
public final class Voltron {
  private static Context appContext;
  private static VoltronConfig config;
  private static final Map<Class<?>, VoltronUnit> units = new HashMap<>();

  private Voltron() {
  }

  public static synchronized void with(Context context, VoltronConfig voltronConfig, VoltronUnit... voltronUnits) {
    // Keeping the application context rather than the caller's context avoids holding an Activity
    // past its life.
    appContext = context.getApplicationContext();
    config = voltronConfig;
    for (VoltronUnit unit : voltronUnits) {
      // Keyed by the exact runtime class, so a later unit of the same class replaces the earlier
      // one, and getUnit must be asked for that class, not a supertype or interface.
      units.put(unit.getClass(), unit);
    }
  }

  public static synchronized <T extends VoltronUnit> T getUnit(Class<T> unitClass) throws InitializationException {
    VoltronUnit unit = units.get(unitClass);
    if (unit == null) {
      throw new InitializationException(unitClass.getSimpleName() + " was not registered with Voltron.with");
    }
    return unitClass.cast(unit);
  }

  public static VoltronConfig getConfig() throws InitializationException {
    if (config == null) {
      throw new InitializationException("Voltron.with must be called first");
    }
    return config;
  }

  public static Context getAppContext() throws InitializationException {
    if (appContext == null) {
      throw new InitializationException("Voltron.with must be called first");
    }
    return appContext;
  }

  /**
   * True when the device has a connected network.
   */
  public static boolean isNetworkAvailible() {
    ConnectivityManager manager =
        (ConnectivityManager) getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    // With no ConnectivityManager or no active network the result is false; before with has run,
    // getAppContext throws instead.
    NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
    return info != null && info.isConnected();
  }
}
