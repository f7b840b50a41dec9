package app.events;

import util.Checks;

/**
 * A class that encapsulates an object along with its declared type.
 * This class is considered a very lightweight wrapper around an object
 * and its type and therefore does *not* do any null checks in its getters.
 * Null checks are done in the constructor instead to help fail early.
 *
 * @param <T> The type of the object that this class wraps.
 */
public class TypedEvent<T> {

    /**
     * The declared class, which may be a supertype of the payload's runtime class.
     */
    private final Class<T> type;
    private final T payload;

    /**
     * Constructor.
     *
     * @param type The class object of the type <T>
     * @param payload The payload of this class
     */
    public TypedEvent(Class<T> type, T payload) {
        // Null type or payload fails here, so the getters can skip checks.
        this.type = Checks.checkNotNull(type);
        this.payload = Checks.checkNotNull(payload);
    }

    /**
     * Returns the payload of this class. This method doesn't do any null-safety checks as it's
     * meant to merely be a very lightweight wrapper around an object.
     *
     * @return The payload.
     */
    public T getPayload() {
        return payload;
    }

    /**
     * Returns the declared class of the payload <T>. This method doesn't do any null-safety checks
     * as it's meant to merely be a very lightweight wrapper around an object.
     *
     * @return The declared class of the payload <T>.
     */
    public Class<T> getType() {
        return type;
    }

    @Override
    public String toString() {
        // Prints both fields, for example "Event{type: class java.lang.String, payload: hi}".
        return String.format("Event{type: %s, payload: %s}", type, payload);
    }
}
