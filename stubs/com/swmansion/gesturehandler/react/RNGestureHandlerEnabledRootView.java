// Stand-in for react-native-gesture-handler's root view (an npm-only library, not served here).
package com.swmansion.gesturehandler.react;

import android.content.Context;
import com.facebook.react.ReactRootView;

/** A React root view that would also route touches to the gesture handlers. */
public class RNGestureHandlerEnabledRootView extends ReactRootView {
  public RNGestureHandlerEnabledRootView(Context context) {
    super(context);
  }
}
