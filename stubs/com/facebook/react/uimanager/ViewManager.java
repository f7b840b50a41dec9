// Stand-in for React Native's ViewManager (React Native is not served by a registry here). Props and
// commands from JavaScript arrive through updateProperty and receiveCommand.
package com.facebook.react.uimanager;

import android.view.View;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.annotations.ReactProp;
import java.lang.reflect.Method;

public abstract class ViewManager<T extends View, C> {
  public abstract String getName();

  protected abstract T createViewInstance(ThemedReactContext reactContext);

  public T createView(ThemedReactContext reactContext) {
    return createViewInstance(reactContext);
  }

  /** Sets one prop through the manager's @ReactProp setter of that name. */
  public void updateProperty(T view, String propName, Object value) throws Exception {
    for (Method method : getClass().getMethods()) {
      ReactProp prop = method.getAnnotation(ReactProp.class);
      if (prop != null && prop.name().equals(propName)) {
        method.invoke(this, view, value);
        return;
      }
    }
    throw new IllegalArgumentException(getName() + " has no prop " + propName);
  }

  public void receiveCommand(T root, String commandId, ReadableArray args) {}
}
