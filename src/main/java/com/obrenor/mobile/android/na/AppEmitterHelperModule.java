/*
 * Exposes a React Native module named AppEmitterHelper whose single JS-callable method,
 * setAppEnvironment, makes the native side run MainApplication.initMParticle().
 */
package com.obrenor.mobile.android.na;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class AppEmitterHelperModule extends ReactContextBaseJavaModule {

   ReactApplicationContext mReactContext;

   public AppEmitterHelperModule(ReactApplicationContext reactContext) {
      super(reactContext);
      mReactContext = reactContext;
   }

   @Override
   public String getName(){
      return "AppEmitterHelper";
   }

   @ReactMethod
   public void setAppEnvironment(String currentEnvironmentName) {
      MainApplication.initMParticle();
   }
}
