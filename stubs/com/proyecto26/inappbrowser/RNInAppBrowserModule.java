// Stand-in for react-native-inappbrowser's native module (an npm package that no Maven registry serves):
// JavaScript's open(url) shows the page in a Custom Tab.
package com.proyecto26.inappbrowser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsIntent;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class RNInAppBrowserModule extends ReactContextBaseJavaModule {
  public RNInAppBrowserModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return "RNInAppBrowser";
  }

  /** Opens the URL in a Custom Tab over the current activity, or in a new task when there is none. */
  @ReactMethod
  public void open(String url) {
    Activity activity = getReactApplicationContext().getCurrentActivity();
    CustomTabsIntent tab = new CustomTabsIntent.Builder().build();
    Context context = activity;
    if (context == null) {
      tab.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context = getReactApplicationContext();
    }
    tab.launchUrl(context, Uri.parse(url));
  }
}
