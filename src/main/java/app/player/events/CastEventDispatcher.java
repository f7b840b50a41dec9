/*
 * Delivers the CAST event type on the handler thread, passing the ToggleEvent to each registered
 * listener's onCast through AdTimeListener.
 */
package app.player.events;

import android.os.Handler;

import java.util.Iterator;
import java.util.Set;

import app.event2.EventMarker;
import app.event2.PlayerEvent;
import app.event2.ToggleEvent;
import app.listeners.AdPlayerListeners;
import events.CastEvent;

public final class CastEventDispatcher extends BaseEventDispatcher {

    public CastEventDispatcher(Handler handler) {
        super(handler);
    }

    @Override
    final void dispatchToListeners(Enum type, Set set, PlayerEvent event) {
        CastEvent castEvent = (CastEvent) type;
        switch (castEvent) {
            // No break closes this case, but it is the last one, so control simply leaves the
            // switch. A case added below it would need a break here to stop CAST falling through.
            case CAST:
            {
                ToggleEvent toggleEvent = (ToggleEvent) event;
                for (Iterator iterator=set.iterator();iterator.hasNext();)
                {
                    EventMarker eventmarker = (EventMarker) iterator.next();
                    ((AdPlayerListeners.AdTimeListener)eventmarker).onCast(toggleEvent);

                }

            }

        }


    }
}
