package com.obrenor.mobile.android.library.socialnetwork;

import android.app.Activity;

/** The social network screen's work with Foursquare. */
final class FoursquareHandler extends SocialNetworkHandler {
    FoursquareHandler(Activity activity) {
        super(activity, SocialNetworkType.FOURSQUARE);
    }
}
