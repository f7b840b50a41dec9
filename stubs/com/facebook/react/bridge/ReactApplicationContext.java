// Stand-in for React Native's ReactApplicationContext (React Native is not served by a registry here).
package com.facebook.react.bridge;

import android.content.Context;

/** The React context bound to the application. */
public class ReactApplicationContext extends ReactContext {
  public ReactApplicationContext(Context context) {
    super(context.getApplicationContext());
  }
}
