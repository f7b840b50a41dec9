/*
 * A final pair of a code and a category that PlaybackErrorMapper returns; both public fields are
 * set once.
 */
package playback.errors2;

import playback.errors.PlaybackError;

public final class PlayerError {
    public final int code;
    public final PlaybackError category;

    public PlayerError(int code, PlaybackError category) {
        this.code = code;
        this.category = category;
    }
}
