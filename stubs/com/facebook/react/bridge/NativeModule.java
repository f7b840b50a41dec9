// Stand-in for React Native's NativeModule (React Native is not served by a registry here).
package com.facebook.react.bridge;

/** A Java module that JavaScript calls by its name. */
public interface NativeModule {
  String getName();
}
