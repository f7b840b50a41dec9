package com.dranotix.presencesdk.eventanalytic;

import android.content.Context;
import android.os.Bundle;

/**
 * Reports what the member does on the SDK's screens to the host app, through PresenceAnalytics.handler.
 */
public class TmxProxyAnalyticsApi {

    public static final String ACTION_ADD_TO_WALLET = "com.dranotix.presencesdk.eventanalytic.action.ADDTOWALLET";
    public static final String EXTRA_EVENT_ID = "com.dranotix.presencesdk.eventanalytic.data.EVENT_ID";

    private static TmxProxyAnalyticsApi instance;

    private TmxProxyAnalyticsApi() {
    }

    public static synchronized TmxProxyAnalyticsApi getInstance(Context context) {
        if (instance == null) {
            instance = new TmxProxyAnalyticsApi();
        }
        return instance;
    }

    /** The member adds an event's ticket to the device's wallet. */
    public void trackWallet(String eventId) {
        Bundle data = new Bundle();
        data.putString(EXTRA_EVENT_ID, eventId);
        PresenceAnalytics.INSTANCE.getHandler().sendAnalyticsEvent(new PresenceAnalytics.AnalyticsData(ACTION_ADD_TO_WALLET, data));
    }
}
