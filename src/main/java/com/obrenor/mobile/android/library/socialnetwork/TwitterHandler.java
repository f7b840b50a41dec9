package com.obrenor.mobile.android.library.socialnetwork;

import android.app.Activity;
import android.content.Intent;

/** The social network screen's work with Twitter: its sign-in screen, and messages of limited length. */
final class TwitterHandler extends SocialNetworkHandler {
    TwitterHandler(Activity activity) {
        super(activity, SocialNetworkType.TWITTER);
    }

    @Override
    void signIn() {
        activity.startActivityForResult(new Intent(activity, TwitterLoginActivity.class), 3009);
    }

    @Override
    boolean limitsText() {
        return true;
    }
}
