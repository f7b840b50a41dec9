// Stand-in for React Native's ReactNativeHost (React Native is not served by a registry here).
package com.facebook.react;

import android.app.Application;
import java.util.List;

/** Holds the app's ReactInstanceManager, built once from the packages the app lists. */
public abstract class ReactNativeHost {
  private final Application application;
  private ReactInstanceManager reactInstanceManager;

  protected ReactNativeHost(Application application) {
    this.application = application;
  }

  public ReactInstanceManager getReactInstanceManager() {
    if (reactInstanceManager == null) {
      reactInstanceManager = new ReactInstanceManager(application, getPackages());
    }
    return reactInstanceManager;
  }

  protected abstract List<ReactPackage> getPackages();
}
