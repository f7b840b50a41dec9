package app.event2;

import k0.o0_2;

/**
 * Immutable wrapper: the single value is set once in the constructor and never changed.
 */
public class StringValue {
    private final String value;

    public StringValue(@o0_2 String value) {
        this.value = value;
    }

    public @o0_2 String getValue() {
        return value;
    }
}
