package com.obrenor.android.shared.analytics;

import android.app.Activity;

import com.obrenor.android.shared.Analytics;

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

    /** A screen came to the front (started or resumed). */
    public void register(Activity activity) {
        activityResumed(activity);
    }

    public void startListening(Activity activity) {
        activityResumed(activity);
    }

    /** A screen left the front (stopped or paused). */
    public void unregister(Activity activity) {
        activityPaused(activity);
    }

    public void stopListening(Activity activity) {
        activityPaused(activity);
    }

    /** Reports a screen to the host's analytics. */
    public void trackScreen(Class<?> screen, AnalyticsParams params) {
        Analytics.getInstance().trackScreen(screen, params);
    }

    public void track(Class<?> screen, AnalyticsParams params) {
        trackScreen(screen, params);
    }

    /** The class name of the screen in front, or null when none is. */
    public String getResumed() {
        return resumed;
    }
}
