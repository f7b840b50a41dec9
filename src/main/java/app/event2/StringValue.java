/*
 * Immutable holder for one String, returned unchanged by getValue.
 */
package app.event2;

import androidx.annotation.NonNull;

public class StringValue {
    private final String value;

    public StringValue(@NonNull String value) {
        this.value = value;
    }

    public @NonNull String getValue() {
        return value;
    }
}
