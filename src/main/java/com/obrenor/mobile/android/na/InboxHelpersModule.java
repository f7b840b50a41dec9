/*
 * Exposes inboxBadgeUpdate to JS as InboxHelpers, passing the count to BadgeUpdater with the
 * application context.
 */
package com.obrenor.mobile.android.na;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import badge.BadgeUpdater;

public class InboxHelpersModule extends ReactContextBaseJavaModule {

    public InboxHelpersModule(ReactApplicationContext context) {
        super(context);
    }

    @Override
    public String getName(){
        return "InboxHelpers";
    }

    @ReactMethod
    public void inboxBadgeUpdate(int value) {
        try {
            // Any exception from the badge update is caught and dropped, so the JS call never
            // reports failure.
            BadgeUpdater.updateBadge(getReactApplicationContext(), value);
        } catch(Exception e) {  }
    }

}
