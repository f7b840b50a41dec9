// Stand-in for React Native's Callback (React Native is not served by a registry here).
package com.facebook.react.bridge;

/** A JavaScript function handed to a native method, called once with its results. */
public interface Callback {
  void invoke(Object... args);
}
