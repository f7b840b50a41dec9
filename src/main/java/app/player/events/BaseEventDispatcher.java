/*
 * Keeps one listener set per event type and delivers events asynchronously through an Android
 * Handler. addListener and removeListener check each listener against the type's event class and
 * store it under the type's ordinal. dispatch looks up that set and, if it is non-empty, posts a
 * task that hands the type, the set and the event to the subclass's dispatchToListeners.
 * Subclasses decide only how to call each listener.
 */
package app.player.events;

import android.os.Handler;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import app.event2.EventMarker;
import app.event2.PlayerEvent;

public abstract class BaseEventDispatcher<T extends Enum<T> & events.PlayerEvent>
        implements EventDispatcher<T> {

    /**
     * Keyed by enum ordinal, which is unique only within one enum, so each dispatcher instance
     * must serve a single enum type.
     */
    private final Map<Integer, CopyOnWriteArraySet<EventMarker>> listeners;
    private final Handler handler;

    public BaseEventDispatcher(Handler handler) {
        this.listeners = new HashMap<>();
        this.handler = handler;
    }

    /**
     * Sets are created lazily. Once a type has been added to or removed from, its key stays even
     * if its set later becomes empty.
     */
    private void ensureListenerSet(int eventId) {
        if (listeners.get(eventId) == null) {
            listeners.put(eventId, new CopyOnWriteArraySet<>());
        }
    }

    /**
     * Unchecked cast: the raw type captured by dispatch is handed to the subclass as T.
     */
    private void deliver(Enum type, Set listeners, PlayerEvent event) {
        dispatchToListeners((T) type, listeners, event);
    }

    abstract void dispatchToListeners(T type, Set<EventMarker> listeners, PlayerEvent event);

    @Override
    public final void dispatch(T eventType, PlayerEvent event) {
        // The task captures the live set, not a copy, so listeners added or removed before the
        // handler runs are reflected at delivery.
        Set listenerSet = listeners.get(eventType.ordinal());
        // Emptiness is judged at dispatch time. If no listener is registered then, nothing is
        // posted, even if one is added before the handler would have run.
        if (listenerSet == null || listenerSet.size() == 0) {
            return;
        }

        handler.post(() -> deliver(eventType, listenerSet, event));
    }

    @SuppressWarnings("unchecked")
    @Override
    public final boolean addListener(T eventType, EventMarker listener) {
        verifyListenerType(eventType, listener);
        int eventId = eventType.ordinal();
        ensureListenerSet(eventId);
        CopyOnWriteArraySet<EventMarker> listeners = this.listeners.get(eventId);
        // Returns false when an equal listener is already registered for this type.
        return listeners.add(listener);
    }

    @SuppressWarnings("unchecked")
    @Override
    public final boolean removeListener(T eventType, EventMarker listener) {
        verifyListenerType(eventType, listener);
        int eventId = eventType.ordinal();
        // Removing under a type never added to creates an empty set for it; dispatch treats that
        // the same as having no set.
        ensureListenerSet(eventId);
        CopyOnWriteArraySet<EventMarker> listeners = this.listeners.get(eventId);
        return listeners.remove(listener);
    }

    private static void verifyListenerType(Enum eventType, EventMarker listener) {
        Class interfaceType = ((events.PlayerEvent) eventType).getEventClass();

        // A null listener fails isInstance, and listener.getClass() then throws
        // NullPointerException instead of this message.
        if (!interfaceType.isInstance(listener)) {
            throw new RuntimeException(listener.getClass().getSimpleName() +
                    " must implement the " + interfaceType.getSimpleName() + " interface!");
        }
    }
}
