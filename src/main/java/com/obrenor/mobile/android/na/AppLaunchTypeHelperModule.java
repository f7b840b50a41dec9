/*
 * Keeps, in static fields, how the app was last brought up (one of the four type constants) plus
 * optional string extras. MainActivity writes these directly from incoming intents, and JS reads
 * them through getLaunchType. MainActivity sets the value in onCreate and onNewIntent, clears it
 * in onPause, and sets the normal type in onResume if it is still null. As a result, JS sees the
 * type of the intent that started the current foreground session.
 */
package com.obrenor.mobile.android.na;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;

import java.util.HashMap;
import java.util.Map;

import androidx.annotation.NonNull;

/**
 * Stores a simple String reference to the "launch type" that was used when starting up
 * the react native app. If none was set, a null is given.
 */
public class AppLaunchTypeHelperModule extends ReactContextBaseJavaModule {

    /**
     * Shared by every instance of this module and by MainActivity, which writes it without going
     * through the bridge.
     */
    static String launchType;
    static HashMap<String, String> extraMap;

    public static final String NORMAL_TYPE = "normal";
    public static final String DEEPLINK_TYPE = "deeplink";
    public static final String PUSH_NOTIFICATION_TYPE = "push_notification";
    public static final String INTERNAL_DEEPLINK_TYPE = "internal_deeplink";


    @Override
    @NonNull
    public String getName() {
        return "AppLaunchTypeHelper";
    }

    @ReactMethod
    public void getLaunchType(Callback callback) {
        // A null callback makes the call do nothing.
        if (callback != null) {
            if (extraMap != null) {
                // The Java map is copied entry by entry into a new bridge map on every call; for a
                // push launch JS receives ("push_notification", {ll, deeplink, message}).
                WritableMap wm = new WritableNativeMap();
                for (Map.Entry<String, String> entry : extraMap.entrySet()) {
                    wm.putString(entry.getKey(), entry.getValue());
                }
                callback.invoke(launchType, wm);
            } else {
                // Reached only when extraMap is null, so JS receives the launch type and null.
                callback.invoke(launchType, extraMap);
            }
        }
    }

    public static void setLaunchType(String type, HashMap extra) {
        launchType = type;
        // The map is stored by reference, not copied, so later changes to it show up in
        // getLaunchType.
        extraMap = extra;
    }

    public static void setLaunchType(String type ) {
        launchType = type;
        // Clears extras so extras from an earlier launch are never reported with the new type.
        extraMap = null;
    }

    public static String getLaunchTypeDirect() {
        return launchType;
    }

    /**
     * After this, getLaunchTypeDirect returns null until something sets a type again.
     */
    public static void resetLaunchType() {
        launchType = null;
        extraMap = null;
    }

}
