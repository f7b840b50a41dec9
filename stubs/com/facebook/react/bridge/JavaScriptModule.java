// Stand-in for React Native's JavaScriptModule (React Native is not served by a registry here).
package com.facebook.react.bridge;

/** A JavaScript-side module that Java calls through ReactContext.getJSModule. */
public interface JavaScriptModule {}
