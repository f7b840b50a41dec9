package app.listeners;

import app.event2.EventMarker;
import app.event2.ToggleEvent;

/**
 * Holds a single EventMarker callback, which receives ToggleEvent through onCast.
 */
public interface AdPlayerListeners {
    interface AdTimeListener extends EventMarker {
        void onCast(ToggleEvent toggleEvent);
    }
}
