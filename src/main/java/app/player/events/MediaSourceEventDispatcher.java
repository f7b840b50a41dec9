/*
 * Delivers PanelEvent OPEN and CLOSE on the handler thread, passing a StartEvent or ReadyEvent to
 * each listener through the interface its type's case names.
 */
package app.player.events;

import android.os.Handler;

import java.util.Iterator;
import java.util.Set;

import app.event2.EventMarker;
import app.event2.PlayerEvent;
import app.event2.ReadyEvent;
import app.event2.StartEvent;
import app.listeners.CastListeners;
import events.PanelEvent;

public final class MediaSourceEventDispatcher extends BaseEventDispatcher {

    public MediaSourceEventDispatcher(Handler handler) {
        super(handler);
    }

    @Override
    final void dispatchToListeners(Enum type, Set set, PlayerEvent event) {
        // A PanelEvent constant with no case below reaches no listener.
        PanelEvent panelEvent = (PanelEvent) type;
        switch (panelEvent) {
            case OPEN: {
                StartEvent startEvent = (StartEvent) event;
                for (Iterator iterator = set.iterator();iterator.hasNext();) {
                    EventMarker eventmarker = (EventMarker) iterator.next();
                    ((CastListeners.CastMessageListener) eventmarker).onOpen(startEvent);
                }
                break;
            }
            // CLOSE listeners are cast to CastStateListener, a different interface from OPEN's, so
            // one object registered for both types must implement both.
            case CLOSE: {
                ReadyEvent readyEvent = (ReadyEvent) event;
                for (Iterator iterator = set.iterator();iterator.hasNext();) {
                    EventMarker eventmarker = (EventMarker) iterator.next();
                    ((CastListeners.CastStateListener) eventmarker).onClose(readyEvent);
                }
                break;
            }
        }

    }
}
