/*
 * Registers the in-app browser with React Native as a single native module, built on the given
 * application context. It declares no JavaScript modules and no view managers.
 */
package app.inappbrowser;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.proyecto26.inappbrowser.RNInAppBrowserModule;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class InAppBrowserPackage implements ReactPackage {
  public List<Class<? extends JavaScriptModule>> createJSModules() {
    return Collections.emptyList();
  }

  @Override
  public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
    // A new module instance is created each time React Native asks the package for its modules.
    return Arrays.<NativeModule>asList(
        new RNInAppBrowserModule(reactContext)
    );
  }

  @Override
  public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
    return Collections.emptyList();
  }
}
