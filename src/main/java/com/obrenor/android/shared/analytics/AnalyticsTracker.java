package com.obrenor.android.shared.analytics;

/** Receives the screens and steps the checkout reports, for the host app's analytics. */
public interface AnalyticsTracker {
    void trackScreen(Class<?> screen, AnalyticsParams params);

    void trackView(Class<?> screen, AnalyticsParams params);

    void trackFindTickets(AnalyticsParams params);

    void trackResaleClicked(AnalyticsParams params);
}
