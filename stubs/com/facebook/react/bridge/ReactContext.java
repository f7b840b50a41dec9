// Stand-in for React Native's ReactContext (React Native is not served by a registry here). With no
// JavaScript engine, calls made on a JavaScript module are kept in order in getJSCalls(), where the
// JavaScript side (or a test) reads them.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ReactContext extends ContextWrapper {
  private final List<List<Object>> jsCalls = new ArrayList<>();
  private Activity currentActivity;

  public ReactContext(Context base) {
    super(base);
  }

  @SuppressWarnings("unchecked")
  public <T extends JavaScriptModule> T getJSModule(Class<T> moduleInterface) {
    return (T) Proxy.newProxyInstance(moduleInterface.getClassLoader(), new Class<?>[] {moduleInterface},
        (proxy, method, args) -> {
          List<Object> call = new ArrayList<>(Arrays.asList(method.getName()));
          if (args != null) call.addAll(Arrays.asList(args));
          synchronized (jsCalls) {
            jsCalls.add(call);
          }
          return null;
        });
  }

  /** Each call made on a JavaScript module: the method's name, then its arguments. */
  public List<List<Object>> getJSCalls() {
    return jsCalls;
  }

  public Activity getCurrentActivity() {
    return currentActivity;
  }

  public void setCurrentActivity(Activity activity) {
    currentActivity = activity;
  }
}
