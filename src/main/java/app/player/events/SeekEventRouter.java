/*
 * Routes SeekEvent constants to PlaylistListeners callbacks through FilteredEventDispatcher, which
 * is built from a Handler, a playlist dispatcher and an ad dispatcher. dispatchNow casts the event
 * to the payload class for its constant and calls one method on every listener in the set. Each
 * branch relies on the caller pairing the event type with listeners and an event of the matching
 * classes; otherwise ClassCastException is thrown. Constants other than the three handled ones
 * reach no listener.
 */
package app.player.events;

import android.os.Handler;

import java.util.Set;

import app.event2.EventMarker;
import app.event2.PlayerEvent;
import app.event2.PositionEvent2;
import app.event2.ResizeEvent;
import app.event2.ViewSizeEvent;
import app.listeners.PlaylistListeners;
import events.SeekEvent;

/**
 * Dispatches seek/time-related events (TIME, SEEK, SEEKED) to their listeners:
 *
 * TIME  → ViewSizeEvent dispatched to PlaylistListeners.PlaylistControlsListener
 * SEEK  → ResizeEvent dispatched to PlaylistListeners.PlaylistConfigListener
 * SEEKED → PositionEvent2 dispatched to PlaylistListeners.PlaylistEndListener
 */
public final class SeekEventRouter extends FilteredEventDispatcher {

    public SeekEventRouter(Handler handler, PlaylistEventDispatcher mediaDispatcher,
                           AdEventDispatcher adDispatcher) {
        // This class holds no state of its own; the dispatchers and the zero-length SeekEvent
        // array are all given to the superclass.
        super(handler, mediaDispatcher, adDispatcher, new SeekEvent[0]);
    }

    @Override
    final void dispatchNow(Enum eventType, Set listeners, PlayerEvent event) {
        // A null eventType throws NullPointerException here.
        switch ((SeekEvent) eventType) {
            case TIME:
                ViewSizeEvent sizeEvent = (ViewSizeEvent) event;
                // Listeners run in set order, and one that throws stops delivery to the rest.
                for (EventMarker listener : (Set<EventMarker>) listeners) {
                    ((PlaylistListeners.PlaylistControlsListener) listener).onTime(sizeEvent);
                }
                break;

            case SEEK:
                ResizeEvent resizeEvent = (ResizeEvent) event;
                for (EventMarker listener : (Set<EventMarker>) listeners) {
                    ((PlaylistListeners.PlaylistConfigListener) listener).onSeek(resizeEvent);
                }
                break;

            case SEEKED:
                PositionEvent2 positionEvent = (PositionEvent2) event;
                for (EventMarker listener : (Set<EventMarker>) listeners) {
                    ((PlaylistListeners.PlaylistEndListener) listener).onSeeked(positionEvent);
                }
                break;
        }
    }
}
