// Stand-in for React Native's ReactActivityDelegate (React Native is not served by a registry here).
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;

/** Creates the Activity's root view and starts the named JavaScript component in it. */
public class ReactActivityDelegate {
  private final Activity activity;
  private final String mainComponentName;

  public ReactActivityDelegate(Activity activity, String mainComponentName) {
    this.activity = activity;
    this.mainComponentName = mainComponentName;
  }

  protected ReactRootView createRootView() {
    return new ReactRootView(activity);
  }

  protected void onCreate(Bundle savedInstanceState) {
    if (mainComponentName != null) {
      ReactRootView rootView = createRootView();
      rootView.startReactApplication(getReactInstanceManager(), mainComponentName, null);
      activity.setContentView(rootView);
    }
  }

  protected void onResume() {
    getReactInstanceManager().onHostResume(activity);
  }

  protected void onDestroy() {
    getReactInstanceManager().onHostDestroy(activity);
  }

  protected ReactNativeHost getReactNativeHost() {
    return ((ReactApplication) activity.getApplication()).getReactNativeHost();
  }

  public ReactInstanceManager getReactInstanceManager() {
    return getReactNativeHost().getReactInstanceManager();
  }
}
