package com.longtailvideo.jwplayer.core;

import app.license.LicenseFeature;
import webbridge.AdEventSender;

/**
 * The one script call that waits for the licence to be known, and the sender that replays it.
 */
public final class PendingCalls {
    public final AdEventSender sender;
    public PendingCall pending;

    public PendingCalls(AdEventSender sender) {
        this.sender = sender;
    }

    public static final class PendingCall {
        public final String script;
        public final boolean first;
        public final LicenseFeature[] features;

        public PendingCall(String script, boolean first, LicenseFeature[] features) {
            this.script = script;
            this.first = first;
            this.features = features;
        }
    }
}
