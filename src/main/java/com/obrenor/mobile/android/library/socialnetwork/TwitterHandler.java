package com.obrenor.mobile.android.library.socialnetwork;

import android.app.Activity;

/** The social network screen's work with Twitter. */
final class TwitterHandler extends SocialNetworkHandler {
    TwitterHandler(Activity activity) {
        super(activity, SocialNetworkType.TWITTER);
    }
}
