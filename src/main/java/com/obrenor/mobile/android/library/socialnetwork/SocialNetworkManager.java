package com.obrenor.mobile.android.library.socialnetwork;

import android.content.Context;

/** Which social networks the user signed in to; the sign-in keeps the account name here. */
public final class SocialNetworkManager {
    private SocialNetworkManager() {
    }

    private static android.content.SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("social_networks", Context.MODE_PRIVATE);
    }

    /** Signed in with an account the app may use now. */
    public static boolean isConnected(Context context, SocialNetworkType type) {
        return prefs(context).getString(type.name(), null) != null;
    }

    static void setAccount(Context context, SocialNetworkType type, String account) {
        if (account == null) {
            prefs(context).edit().remove(type.name()).apply();
        } else {
            prefs(context).edit().putString(type.name(), account).apply();
        }
    }

    public static boolean isSignedIn(Context context, SocialNetworkType type) {
        return isConnected(context, type);
    }

    /** The account name the user signed in with, or null. */
    public static String getUserName(Context context, SocialNetworkType type) {
        return prefs(context).getString(type.name(), null);
    }
}
