package com.obrenor.android.shared.analytics;

import android.app.Activity;

/** Keeps which screen is in front, so analytics can tell the app's foreground from its background. */
public class ListenerRegistry {
    private String resumed;

    public void activityResumed(Activity activity) {
        resumed = activity.getClass().getName();
    }

    public void activityPaused(Activity activity) {
        if (activity.getClass().getName().equals(resumed)) {
            resumed = null;
        }
    }

    /** The class name of the screen in front, or null when none is. */
    public String getResumed() {
        return resumed;
    }
}
