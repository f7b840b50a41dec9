/*
 * Registers the device-info native module with React Native: each createNativeModules call builds
 * a fresh RNDeviceModule bound to the given context, and the package contributes no JavaScript
 * modules and no view managers.
 */
package app.deviceinfo;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.learnium.RNDeviceInfo.RNDeviceModule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.annotation.NonNull;

public class DeviceInfoPackage implements ReactPackage {
    @Override
    @NonNull
    public List<NativeModule> createNativeModules(@NonNull ReactApplicationContext reactContext) {
        // A new mutable list on every call, so the caller can add to it.
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new RNDeviceModule(reactContext));
        return modules;
    }

    /**
     * Returns the shared empty list from Collections, which rejects additions.
     */
    public List<Class<? extends JavaScriptModule>> getJavaScriptModules() {
        return Collections.emptyList();
    }

    @Override
    @NonNull
    public List<ViewManager> createViewManagers(@NonNull ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

}
