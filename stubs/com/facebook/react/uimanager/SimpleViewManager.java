// Stand-in for React Native's SimpleViewManager (React Native is not served by a registry here).
package com.facebook.react.uimanager;

import android.view.View;

/** A view manager for a view without React children. */
public abstract class SimpleViewManager<T extends View> extends ViewManager<T, Object> {}
