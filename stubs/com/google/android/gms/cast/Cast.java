// Stand-in for play-services-cast's Cast (not served on Maven Central): the listener of a cast
// device's own events.
package com.google.android.gms.cast;

public final class Cast {
    private Cast() {
    }

    /** Told of changes on the device itself, such as its volume. */
    public abstract static class Listener {
        public void onVolumeChanged() {
        }
    }
}
