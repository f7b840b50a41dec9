package com.obrenor.mobile.android.library.socialnetwork;

/** What the social network screen does with a network. */
public enum SocialNetworkAction {
    SIGN_IN,
    SIGN_OUT,
    POST,
    CHECK_IN
}
