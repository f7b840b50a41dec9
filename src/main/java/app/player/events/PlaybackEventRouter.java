/*
 * Maps DrawerEvent constants to MediaListeners callbacks. For each of the three handled constants,
 * dispatchToListeners casts the event to one payload class and calls the same method on every
 * listener in the set, cast to the matching interface. The caller must pair each event type with
 * listeners and an event of those classes, or ClassCastException is thrown. Any other constant is
 * ignored.
 */
package app.player.events;

import android.os.Handler;

import java.util.Set;

import app.event2.EventMarker;
import app.event2.NameEvent;
import app.event2.PlayerEvent;
import app.event2.PlaylistItemEvent2;
import app.event2.PlaylistLoadEvent;
import app.listeners.MediaListeners;
import events.DrawerEvent;

/**
 * Dispatches OPEN, CLOSE and PLAY events to their respective listeners.
 *
 * OPEN  → PlaylistLoadEvent dispatched to MediaListeners.MediaTimeListener
 * CLOSE → NameEvent dispatched to MediaListeners.MediaErrorListener
 * PLAY  → PlaylistItemEvent2 dispatched to MediaListeners.MediaEventListener
 */
public final class PlaybackEventRouter extends BaseEventDispatcher {

    public PlaybackEventRouter(Handler handler) {
        super(handler);
    }

    @Override
    final void dispatchToListeners(Enum eventType, Set listeners, PlayerEvent event) {
        // Switching on a null eventType throws NullPointerException before any listener runs.
        switch ((DrawerEvent) eventType) {
            case OPEN:
                PlaylistLoadEvent loadEvent = (PlaylistLoadEvent) event;
                // Calls follow the set's iteration order; an exception from one listener skips the
                // listeners after it.
                for (EventMarker listener : (Set<EventMarker>) listeners) {
                    ((MediaListeners.MediaTimeListener) listener).onDrawerOpen(loadEvent);
                }
                break;

            case CLOSE:
                NameEvent nameEvent = (NameEvent) event;
                for (EventMarker listener : (Set<EventMarker>) listeners) {
                    ((MediaListeners.MediaErrorListener) listener).onDrawerClose(nameEvent);
                }
                break;

            case PLAY:
                PlaylistItemEvent2 itemEvent = (PlaylistItemEvent2) event;
                for (EventMarker listener : (Set<EventMarker>) listeners) {
                    ((MediaListeners.MediaEventListener) listener).onDrawerPlay(itemEvent);
                }
                break;
        }
    }
}
