/*
 * Registers the app's native modules and one custom view manager with React Native. Each call
 * makes fresh instances; two of the three modules get the React context.
 */
package com.obrenor.mobile.android.na;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.List;

/**
 * The app's own native modules for JavaScript.
 */
public class AppReactPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Arrays.asList returns a fixed-size list, so callers cannot add to it.
        return Arrays.<NativeModule>asList(
                new AppLaunchTypeHelperModule(),
                new AppEmitterHelperModule(reactContext),
                new InboxHelpersModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Arrays.<ViewManager>asList(new CCPWebViewManager());
    }
}
