package cast;

import app.mediaprovider.MediaProvider;

/**
 * The cast session's media provider while one plays on a cast device.
 */
public final class CastSessionHolder {
    public MediaProvider session;

    public boolean hasActiveMedia() {
        return session != null;
    }
}
