// Stand-in for React Native's WritableMap (React Native is not served by a registry here).
package com.facebook.react.bridge;

import java.util.HashMap;

/** A map of values that crosses the bridge to JavaScript. */
public interface WritableMap {
  void putString(String key, String value);

  void putBoolean(String key, boolean value);

  HashMap<String, Object> toHashMap();
}
