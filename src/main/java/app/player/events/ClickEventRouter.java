/*
 * Turns view events into typed listener callbacks. dispatchToListeners, called through
 * BaseEventDispatcher, switches on the ViewEvent constant, casts the event to the payload class
 * for that constant and calls one method on each listener in the set. The casts assume the
 * listeners implement the matching DownloadListeners interface and the event has the matching
 * class; a mismatch throws ClassCastException. Any other event type calls no listener.
 */
package app.player.events;

import android.os.Handler;

import java.util.Set;

import app.event2.EventMarker;
import app.event2.IdleEvent;
import app.event2.MessageEvent;
import app.event2.PlayerEvent;
import app.event2.ReadyEvent2;
import app.listeners.DownloadListeners;
import events.ViewEvent;

/**
 * Dispatches OPEN, CLOSE and CLICK events to their respective listeners.
 *
 * CLICK  → MessageEvent dispatched to DownloadListeners.DownloadStartListener
 * CLOSE  → ReadyEvent2 dispatched to DownloadListeners.DownloadProgressListener
 * OPEN   → IdleEvent dispatched to DownloadListeners.DownloadEndListener
 */
public final class ClickEventRouter extends BaseEventDispatcher {

    public ClickEventRouter(Handler handler) {
        super(handler);
    }

    @Override
    final void dispatchToListeners(Enum eventType, Set listeners, PlayerEvent event) {
        // A null eventType throws NullPointerException at the switch, and an enum of another type
        // fails the cast.
        switch ((ViewEvent) eventType) {
            case CLICK:
                MessageEvent messageEvent = (MessageEvent) event;
                // Listeners are called in the set's iteration order, and one that throws stops the
                // rest of the loop.
                for (EventMarker listener : (Set<EventMarker>) listeners) {
                    ((DownloadListeners.DownloadStartListener) listener).onViewClick(messageEvent);
                }
                break;

            case CLOSE:
                ReadyEvent2 readyEvent = (ReadyEvent2) event;
                for (EventMarker listener : (Set<EventMarker>) listeners) {
                    ((DownloadListeners.DownloadProgressListener) listener).onViewClose(readyEvent);
                }
                break;

            case OPEN:
                IdleEvent idleEvent = (IdleEvent) event;
                for (EventMarker listener : (Set<EventMarker>) listeners) {
                    ((DownloadListeners.DownloadEndListener) listener).onViewOpen(idleEvent);
                }
                break;
        }
    }
}
