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
            prefs(context).edit().remove(type.name()).remove(type.name() + "_token").remove(type.name() + "_secret").apply();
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

    private static String serviceUrl;

    /**
     * Where the networks' sign-in pages and services are reached: null for the addresses the
     * resources name; a host (a stand-in on this machine) sets a base url that takes the place of
     * their scheme and host.
     */
    public static void setServiceUrl(String url) {
        serviceUrl = url;
    }

    /** The address a url resource names, on the service url when one is set. */
    static String url(Context context, int urlResource) {
        String url = context.getString(urlResource);
        if (serviceUrl == null) {
            return url;
        }
        android.net.Uri named = android.net.Uri.parse(url);
        return serviceUrl + named.getEncodedPath() + (named.getEncodedQuery() == null ? "" : "?" + named.getEncodedQuery());
    }

    /** The token the network gave for the signed-in account, or null. */
    static String getAccessToken(Context context, SocialNetworkType type) {
        return prefs(context).getString(type.name() + "_token", null);
    }

    static void setAccessToken(Context context, SocialNetworkType type, String token) {
        prefs(context).edit().putString(type.name() + "_token", token).apply();
    }

    /** The secret that goes with the token of a network signing in with OAuth 1, or null. */
    static String getTokenSecret(Context context, SocialNetworkType type) {
        return prefs(context).getString(type.name() + "_secret", null);
    }

    static void setTokenSecret(Context context, SocialNetworkType type, String secret) {
        prefs(context).edit().putString(type.name() + "_secret", secret).apply();
    }
}
