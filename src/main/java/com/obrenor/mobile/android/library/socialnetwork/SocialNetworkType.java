package com.obrenor.mobile.android.library.socialnetwork;

/** The social networks the app can post to or check in with, and what the user is about to do with one. */
public enum SocialNetworkType {
    FACEBOOK("Facebook"),
    TWITTER("Twitter"),
    FOURSQUARE("Foursquare");

    private final String label;
    private SocialNetworkAction action = SocialNetworkAction.POST;

    SocialNetworkType(String label) {
        this.label = label;
    }

    /** The network's name as the screens show it. */
    public String getLabel() {
        return label;
    }

    public SocialNetworkAction getAction() {
        return action;
    }

    public void setAction(SocialNetworkAction action) {
        this.action = action;
    }
}
