/*
 * Maps a reason string to one of four play reasons, falling back to UNKNOWN.
 */
package app.event2;

import java.util.Locale;

public enum PlayReason {
    AUTOSTART,
    INTERACTION,
    EXTERNAL,
    UNKNOWN;

    public static PlayReason fromString(String reason) {
        if (reason == null || reason.isEmpty())
            return UNKNOWN;

        try{
            // For example, "autostart" maps to AUTOSTART. "pause" makes valueOf throw, which
            // yields UNKNOWN. Locale.US keeps the upper-casing independent of the device's locale.
            return PlayReason.valueOf(reason.toUpperCase(Locale.US));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return UNKNOWN;
        }
    }
}
