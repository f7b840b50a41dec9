/*
 * Requests sensor landscape on entering fullscreen and an unspecified orientation on leaving,
 * posting each request through the handler.
 */
package com.jwplayer.pub.api.fullscreen.delegates;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Handler;

import androidx.lifecycle.Lifecycle;

/**
 * Turns the activity to landscape while fullscreen, when rotation is allowed, and back after.
 */
public class DeviceOrientationDelegate {
    private final Activity activity;
    private final Handler handler;
    private boolean allowRotation = true;

    public DeviceOrientationDelegate(Activity activity, Lifecycle lifecycle, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    public void setAllowRotation(boolean allowRotation) {
        this.allowRotation = allowRotation;
    }

    public void setFullscreen(boolean fullscreen) {
        // With rotation turned off, both directions are skipped, so turning it off while in
        // fullscreen leaves landscape in place.
        if (!allowRotation) {
            return;
        }
        // UNSPECIFIED hands the choice of orientation back to the system.
        handler.post(() -> activity.setRequestedOrientation(fullscreen
                ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED));
    }
}
