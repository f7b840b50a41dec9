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

    /** Reports a user action of the tickets screens to the host's analytics, by its name. */
    private void trackAction(String action, AnalyticsParams params) {
        params.setAction(action);
        if (Analytics.getTracker() != null) {
            Analytics.getTracker().trackView(ListenerRegistry.class, params);
        }
    }

    public void trackEditPayout(AnalyticsParams params) {
        trackAction("editPayout", params);
    }

    public void trackTicketTransfer(AnalyticsParams params) {
        trackAction("ticketTransfer", params);
    }

    public void trackCancel(AnalyticsParams params) {
        trackAction("cancel", params);
    }

    public void trackRemovePosting(AnalyticsParams params) {
        trackAction("removePosting", params);
    }

    public void trackResaleCancel(AnalyticsParams params) {
        trackAction("resaleCancel", params);
    }

    public void trackResaleCancelClick(AnalyticsParams params) {
        trackAction("resaleCancelClick", params);
    }

    public void trackRemovePostingConfirmation(AnalyticsParams params) {
        trackAction("removePostingConfirmation", params);
    }

    public void trackCancelTransfer(AnalyticsParams params) {
        trackAction("cancelTransfer", params);
    }

    public void trackPostingConfirmation(AnalyticsParams params) {
        trackAction("postingConfirmation", params);
    }

    /** The class name of the screen in front, or null when none is. */
    public String getResumed() {
        return resumed;
    }

    public void onActivityStart(Activity activity) {
        register(activity);
    }

    public void onActivityStop(android.content.Context context) {
        if (context instanceof Activity) {
            unregister((Activity) context);
        }
    }

    public void activityStart(Activity activity) {
        register(activity);
    }

    public void activityStop(Activity activity) {
        unregister(activity);
    }
}
