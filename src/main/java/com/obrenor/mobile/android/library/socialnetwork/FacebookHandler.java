package com.obrenor.mobile.android.library.socialnetwork;

import android.app.Activity;

/** The social network screen's work with Facebook. */
final class FacebookHandler extends SocialNetworkHandler {
    FacebookHandler(Activity activity) {
        super(activity, SocialNetworkType.FACEBOOK);
    }
}
