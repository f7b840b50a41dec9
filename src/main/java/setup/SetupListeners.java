package setup;

import app.event2.EventMarker;

import seekrange.SeekRangeEvent;

/**
 * Listeners for the player's setup and seek-range events.
 */
public interface SetupListeners {
    interface SetupListener extends EventMarker {
        void onSetup(PlayerSetupEvent setupEvent);
    }

    interface SeekRangeListener extends EventMarker {
        void onSeekRange(SeekRangeEvent seekRangeEvent);
    }
}
