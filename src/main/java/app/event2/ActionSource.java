/*
 * Maps free-form text to one of three action-origin constants, falling back to UNKNOWN when
 * nothing matches.
 */
package app.event2;

import java.util.Locale;

public enum ActionSource {
    INTERACTION,
    EXTERNAL,
    UNKNOWN;

    // Null, empty or unrecognised values map to UNKNOWN.
    public static ActionSource fromString(String value) {
        if (value == null || value.isEmpty()) {
            return UNKNOWN;
        }
        try {
            // Uppercasing with Locale.US makes "interaction" match INTERACTION even on a device
            // whose default locale changes the case of the letter i.
            return ActionSource.valueOf(value.toUpperCase(Locale.US));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return UNKNOWN;
        }
    }
}
