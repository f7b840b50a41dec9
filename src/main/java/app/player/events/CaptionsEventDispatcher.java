/*
 * Delivers caption events on the handler thread. The enum constant selects which class the payload
 * is cast to and which interface each registered listener is called through.
 */
package app.player.events;

import android.os.Handler;

import java.util.Iterator;
import java.util.Set;

import app.event2.CaptionsListEvent;
import app.event2.EventMarker;
import app.event2.IndexEvent;
import app.event2.PlayerEvent;
import app.listeners.PlaylistListeners;
import events.CaptionsEvent;

public final class CaptionsEventDispatcher extends BaseEventDispatcher {

    public CaptionsEventDispatcher(Handler handler) {
        super(handler);
    }

    @Override
    final void dispatchToListeners(Enum type, Set set, PlayerEvent event) {
        // There is no default branch, so a CaptionsEvent constant with no case is dropped.
        CaptionsEvent captionsEvent = (CaptionsEvent) type;
        switch (captionsEvent) {
            // The payload is cast once before the loop, so a payload of the wrong class throws
            // before any listener is called.
            case CAPTIONS_LIST: {
                CaptionsListEvent captionsListEvent = (CaptionsListEvent) event;
                for (Iterator iterator = set.iterator();iterator.hasNext();) {
                    EventMarker eventmarker = (EventMarker) iterator.next();
                    ((PlaylistListeners.PlaylistReadyListener)eventmarker).onCaptionsList(captionsListEvent);
                }
                break;
            }
            // Listeners here are cast to PlaylistBufferListener, not the interface CAPTIONS_LIST
            // uses, so each type's listeners must implement the interface its own case names.
            case CAPTIONS_CHANGED : {
                IndexEvent indexEvent = (IndexEvent) event;
                for (Iterator iterator = set.iterator();iterator.hasNext();) {
                    EventMarker eventmarker = (EventMarker) iterator.next();
                    ((PlaylistListeners.PlaylistBufferListener)eventmarker).onCaptionsChanged(indexEvent);
                }
                break;
            }

        }
    }
}
