/*
 * Overrides the base handler's sign-in and check-in for Foursquare. Sign-in opens
 * FoursquareLoginActivity, and check-in opens CheckInActivity with the event, the stored location
 * and the stored access token. Both are started for a result.
 */
package com.obrenor.mobile.android.library.socialnetwork;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;

import com.obrenor.android.shared.settings.AppSettings;
import com.obrenor.app.model.Event;

/** The social network screen's work with Foursquare: its sign-in screen and its check-in at a venue near the user. */
final class FoursquareHandler extends SocialNetworkHandler {
    FoursquareHandler(Activity activity) {
        super(activity, SocialNetworkType.FOURSQUARE);
    }

    @Override
    void signIn() {
        // Request code 3010; the login screen's result comes back to this activity's
        // onActivityResult with that code.
        activity.startActivityForResult(new Intent(activity, FoursquareLoginActivity.class), 3010);
    }

    @Override
    void checkIn(Event event) {
        Intent checkIn = new Intent(activity, CheckInActivity.class);
        checkIn.putExtra("BUNDLE_KEY_EVENT", event);
        // The location is optional: without a stored one, no coordinate extras are added.
        Location here = AppSettings.getInstance(activity).getLocation();
        if (here != null) {
            checkIn.putExtra("BUNDLE_KEY_CURRENT_LAT", here.getLatitude());
            checkIn.putExtra("BUNDLE_KEY_CURRENT_LONG", here.getLongitude());
        }
        // The token is whatever the sign-in stored, and null if there is none.
        checkIn.putExtra("BUNDLE_KEY_FOURSQUARE_OAUTH_TOKEN",
                SocialNetworkManager.getAccessToken(activity, SocialNetworkType.FOURSQUARE));
        activity.startActivityForResult(checkIn, 3011);
    }
}
