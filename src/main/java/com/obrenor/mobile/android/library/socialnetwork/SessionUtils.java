/*
 * Reports a Facebook session as valid when SocialNetworkManager holds a Facebook account name.
 */
package com.obrenor.mobile.android.library.socialnetwork;

import android.content.Context;

/** The Facebook session of the app. */
final class SessionUtils {
    private SessionUtils() {
    }

    static boolean isSessionValid(Context context) {
        return SocialNetworkManager.isConnected(context, SocialNetworkType.FACEBOOK);
    }
}
