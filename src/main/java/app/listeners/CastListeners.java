/*
 * Two callbacks, each extending EventMarker and taking one event: ReadyEvent through onClose and
 * StartEvent through onOpen.
 */
package app.listeners;

import app.event2.EventMarker;
import app.event2.ReadyEvent;
import app.event2.StartEvent;

public interface CastListeners {
    interface CastStateListener extends EventMarker {
        void onClose(ReadyEvent readyEvent);
    }

    interface CastMessageListener extends EventMarker {
        void onOpen(StartEvent startEvent);
    }
}
