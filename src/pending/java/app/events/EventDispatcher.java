/*
 * Declares one method that dispatches a TypedEvent carrying its payload and class.
 */
package app.events;

public interface EventDispatcher {

    void dispatch(TypedEvent<?> event);
}
