package com.obrenor.android.shared;

import com.obrenor.android.shared.analytics.AnalyticsTracker;

/** Hands out the host's analytics tracker, or null when the host set none. */
public final class AnalyticsProvider {
    private AnalyticsProvider() {
    }

    public static AnalyticsTracker getTracker() {
        return Analytics.getTracker();
    }
}
