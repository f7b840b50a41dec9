// Stand-in for play-services-cast-framework's Session (not served on Maven Central): a session with
// a device, connecting, connected or ended.
package com.google.android.gms.cast.framework;

public class Session {
    private static final int CONNECTING = 1;
    private static final int CONNECTED = 2;
    private static final int DISCONNECTED = 3;
    private String sessionId;
    private int state = CONNECTING;

    /** The id the receiver gave the session; null until it is connected. */
    public String getSessionId() {
        return sessionId;
    }

    public boolean isConnecting() {
        return state == CONNECTING;
    }

    public boolean isConnected() {
        return state == CONNECTED;
    }

    public boolean isDisconnected() {
        return state == DISCONNECTED;
    }

    void connected(String sessionId) {
        this.sessionId = sessionId;
        state = CONNECTED;
    }

    void disconnected() {
        state = DISCONNECTED;
    }
}
