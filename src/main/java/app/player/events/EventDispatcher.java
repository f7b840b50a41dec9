package app.player.events;

import app.event2.EventMarker;
import app.event2.PlayerEvent;

/**
 * Dispatchers wrap listener sets. Listeners are grouped by event type; events of a given type go
 * only to the listeners registered for it.
 */
public interface EventDispatcher<T extends Enum<T> & events.PlayerEvent> {
    /**
     * Add a listener for the given event type
     */
    boolean addListener(T eventType, EventMarker listener);

    /**
     * Remove a listener for the given event type
     */
    boolean removeListener(T eventType, EventMarker listener);

    /**
     * Dispatch a player event to all listeners registered for its type
     *
     * @param eventType The event type
     * @param event The event object to dispatch
     */
    void dispatch(T eventType, PlayerEvent event);
}
