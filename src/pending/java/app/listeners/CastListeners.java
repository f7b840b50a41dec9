package app.listeners;

import app.event2.EventMarker;
import app.event2.ReadyEvent;
import app.event2.StartEvent;

/**
 * Two EventMarker callbacks, taking ReadyEvent and StartEvent respectively.
 */
public interface CastListeners {
    interface CastStateListener extends EventMarker {
        void onReady(ReadyEvent readyEvent);
    }

    interface CastMessageListener extends EventMarker {
        void onStart(StartEvent startEvent);
    }
}
