// Stand-in for React Native's ReactInstanceManager (React Native is not served by a registry here).
// There is no JavaScript engine: the context is created when a root view starts the app, and calls that
// JavaScript would make arrive through invokeNativeMethod, as the bridge would deliver them.
package com.facebook.react;

import android.app.Activity;
import android.app.Application;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.uimanager.ViewManager;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ReactInstanceManager {
  private final Application application;
  private final List<ReactPackage> packages;
  private ReactApplicationContext currentReactContext;
  private final List<NativeModule> modules = new ArrayList<>();
  private final List<ViewManager> viewManagers = new ArrayList<>();

  ReactInstanceManager(Application application, List<ReactPackage> packages) {
    this.application = application;
    this.packages = packages;
  }

  /** Builds the React context and asks every package for its modules and view managers. */
  public void createReactContextInBackground() {
    if (currentReactContext != null) return;
    ReactApplicationContext context = new ReactApplicationContext(application);
    for (ReactPackage reactPackage : packages) {
      modules.addAll(reactPackage.createNativeModules(context));
      viewManagers.addAll(reactPackage.createViewManagers(context));
    }
    currentReactContext = context;
  }

  public ReactApplicationContext getCurrentReactContext() {
    return currentReactContext;
  }

  public void onHostResume(Activity activity) {
    if (currentReactContext != null) currentReactContext.setCurrentActivity(activity);
  }

  public void onHostDestroy(Activity activity) {
    if (currentReactContext != null && currentReactContext.getCurrentActivity() == activity) {
      currentReactContext.setCurrentActivity(null);
    }
  }

  public List<NativeModule> getNativeModules() {
    return modules;
  }

  public ViewManager getViewManager(String name) {
    for (ViewManager manager : viewManagers) {
      if (manager.getName().equals(name)) return manager;
    }
    throw new IllegalArgumentException("no view manager " + name);
  }

  /** Calls a module's @ReactMethod the way a JavaScript call through the bridge would. */
  public void invokeNativeMethod(String moduleName, String methodName, Object... args) throws Exception {
    for (NativeModule module : modules) {
      if (!module.getName().equals(moduleName)) continue;
      for (Method method : module.getClass().getMethods()) {
        if (method.getName().equals(methodName) && method.isAnnotationPresent(ReactMethod.class)
            && method.getParameterCount() == args.length) {
          method.invoke(module, args);
          return;
        }
      }
      throw new IllegalArgumentException(moduleName + " has no method " + methodName);
    }
    throw new IllegalArgumentException("no native module " + moduleName);
  }
}
