package com.obrenor.mobile.android.library.socialnetwork;

import android.content.Context;

/** Which social networks the user signed in to; the sign-in screens keep the account name here. */
public final class SocialNetworkManager {
    private SocialNetworkManager() {
    }

    private static String account(Context context, SocialNetworkType type) {
        return context.getSharedPreferences("social_networks", Context.MODE_PRIVATE).getString(type.name(), null);
    }

    /** Signed in with an account the app may use now. */
    public static boolean isConnected(Context context, SocialNetworkType type) {
        return account(context, type) != null;
    }
}
