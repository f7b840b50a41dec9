/*
 * Playback states whose toString lower-cases the name under Locale.US, so PLAYING prints as
 * playing on any device locale.
 */
package webbridge;

import java.util.Locale;

import androidx.annotation.NonNull;

public enum PlaybackState {
    PLAYING,
    PAUSED,
    LOADING,
    BUFFERING,
    READY,
    COMPLETE;

    @Override
    @NonNull
    public final String toString() {
        return super.toString().toLowerCase(Locale.US);
    }
}
