package com.obrenor.mobile.android.library.socialnetwork;

/** The social networks the app can post to or check in with. */
public enum SocialNetworkType {
    FACEBOOK,
    TWITTER,
    FOURSQUARE
}
