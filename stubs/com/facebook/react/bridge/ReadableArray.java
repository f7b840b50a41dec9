// Stand-in for React Native's ReadableArray (React Native is not served by a registry here).
package com.facebook.react.bridge;

/** An array of values that JavaScript passed to a native method or view command. */
public interface ReadableArray {
  int size();
}
