// Stand-in for play-services-cast-framework's Session (not served on Maven Central).
package com.google.android.gms.cast.framework;

public class Session {
    private final String sessionId;
    private boolean connected;

    public Session(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public boolean isConnected() {
        return connected;
    }
}
