package com.dranotix.presencesdk.eventanalytic;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Sends the SDK's analytics events to the host app as local broadcasts whose action is the event.
 */
public class PresenceEventAnalytics {

    private final Context context;

    public PresenceEventAnalytics(Context context) {
        this.context = context;
    }

    public void sendAnalyticEvent(String action) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(action));
    }
}
