// Stand-in for React Native's ReactRootView (React Native is not served by a registry here). The
// JavaScript bundle is not part of this project, so the view shows the started component's name.
package com.facebook.react;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class ReactRootView extends FrameLayout {
  public ReactRootView(Context context) {
    super(context);
  }

  public void startReactApplication(ReactInstanceManager manager, String moduleName, Bundle initialProperties) {
    manager.createReactContextInBackground();
    TextView label = new TextView(getContext());
    label.setText(moduleName);
    label.setGravity(Gravity.CENTER);
    addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
  }
}
