// Stand-in for play-services-cast-framework's CastSession (not served on Maven Central): a
// session with a cast device.
package com.google.android.gms.cast.framework;

import com.google.android.gms.cast.CastDevice;

public class CastSession extends Session {
    private final CastDevice castDevice;

    public CastSession(String sessionId, CastDevice castDevice) {
        super(sessionId);
        this.castDevice = castDevice;
    }

    public CastDevice getCastDevice() {
        return castDevice;
    }
}
