/*
 * Defines a single event type, pairing the name "seekRange" with the listener interface class
 * registered for it; both are returned unchanged through the events.PlayerEvent getters.
 */
package seekrange;

import app.event2.EventMarker;

import setup.SetupListeners;

/**
 * The seek-range event and its listener.
 */
public enum SeekRangeEventType implements events.PlayerEvent {
    SEEK_RANGE("seekRange", SetupListeners.SeekRangeListener.class);

    private final String name;
    private final Class<? extends EventMarker> eventClass;

    SeekRangeEventType(String name, Class<? extends EventMarker> eventClass) {
        this.name = name;
        this.eventClass = eventClass;
    }

    @Override
    public final String getName() {
        return name;
    }

    @Override
    public final Class<? extends EventMarker> getEventClass() {
        return eventClass;
    }
}
