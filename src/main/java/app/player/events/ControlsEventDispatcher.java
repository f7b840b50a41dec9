/*
 * Delivers control-related events on the handler thread. Each handled type carries its own event
 * class and goes through its own listener interface, so a listener registered for one type need
 * not implement the others.
 */
package app.player.events;

import android.os.Handler;

import java.util.Iterator;
import java.util.Set;

import app.event2.EventMarker;
import app.event2.FullscreenEvent;
import app.event2.MuteEvent;
import app.event2.PlayerEvent;
import app.event2.ResetEvent;
import app.listeners.PlaylistListeners;
import events.ControlsEvent;

public final class ControlsEventDispatcher extends BaseEventDispatcher {

    public ControlsEventDispatcher(Handler handler) {
        super(handler);
    }

    @Override
    final void dispatchToListeners(Enum type, Set set, PlayerEvent event) {
        // Constants of ControlsEvent with no case below are ignored, since there is no default.
        ControlsEvent controlsEvent = (ControlsEvent) type;
        switch (controlsEvent) {
            // CONTROLS payloads must be FullscreenEvent instances. Any other class throws
            // ClassCastException before any listener runs.
            case CONTROLS: {
                FullscreenEvent fullscreenEvent = (FullscreenEvent) event;
                for (Iterator iterator = set.iterator();iterator.hasNext();) {
                    EventMarker eventmarker = (EventMarker) iterator.next();
                    ((PlaylistListeners.PlaylistErrorListener)eventmarker).onControls(fullscreenEvent);
                }
                break;
            }
            // DISPLAY_CLICK listeners are cast to PlaylistSeekListener, so one registered here
            // without that interface throws mid-loop, after earlier listeners were called.
            case DISPLAY_CLICK: {
                ResetEvent resetEvent = (ResetEvent) event;
                for (Iterator iterator = set.iterator();iterator.hasNext();) {
                    EventMarker eventmarker = (EventMarker) iterator.next();
                    ((PlaylistListeners.PlaylistSeekListener)eventmarker).onDisplayClick(resetEvent);
                }
                break;
            }
            // A MuteEvent payload is shared by reference among all listeners in the snapshot, in
            // registration order.
            case CONTROLBAR_VISIBILITY: {
                MuteEvent muteEvent = (MuteEvent) event;
                for (Iterator iterator = set.iterator();iterator.hasNext();) {
                    EventMarker eventmarker = (EventMarker) iterator.next();
                    ((PlaylistListeners.PlaylistStopListener)eventmarker).onControlbarVisibility(muteEvent);
                }
                break;
            }

        }
    }
}
