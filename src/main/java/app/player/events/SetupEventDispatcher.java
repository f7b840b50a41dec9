/*
 * Delivers setup lifecycle events on the handler thread. Each handled type casts its payload to
 * its own class and calls listeners through its own interface: SETUP uses setup-package types, and
 * the other two use playlist listener interfaces.
 */
package app.player.events;

import android.os.Handler;

import java.util.Iterator;
import java.util.Set;

import app.event2.EventMarker;
import app.event2.LabelEvent;
import app.event2.PlayerEvent;
import app.event2.SeekEvent;
import app.listeners.PlaylistListeners;
import events.SetupEvent;
import setup.PlayerSetupEvent;
import setup.SetupListeners;

public final class SetupEventDispatcher extends BaseEventDispatcher {
    /**
     * Every delivery is queued on this handler, so callbacks run only when its thread processes
     * the posted task.
     */
    public SetupEventDispatcher(Handler handler) {
        super(handler);
    }

    @Override
    final void dispatchToListeners(Enum type, Set set, PlayerEvent event) {
        SetupEvent setupEvent = (SetupEvent) type;
        switch (setupEvent) {
            case SETUP: {
                // SETUP payloads must be PlayerSetupEvent instances, or the cast throws before any
                // listener runs.
                PlayerSetupEvent setupDoneEvent = (PlayerSetupEvent) event;
                for (Iterator iterator = set.iterator(); iterator.hasNext(); ) {
                    EventMarker eventmarker = (EventMarker) iterator.next();
                    ((SetupListeners.SetupListener) eventmarker).onSetup(setupDoneEvent);
                }
                break;
            }
            case READY: {
                // READY listeners are cast to PlaylistScrollListener. One registered under READY
                // without that interface throws here, after earlier listeners were called.
                SeekEvent seekEvent = (SeekEvent) event;
                for (Iterator iterator = set.iterator(); iterator.hasNext(); ) {
                    EventMarker eventmarker = (EventMarker) iterator.next();
                    ((PlaylistListeners.PlaylistScrollListener) eventmarker).onReady(seekEvent);
                }
                break;
            }
            // A SetupEvent constant with no case is ignored, since there is no default branch.
            case SETUP_ERROR: {
                LabelEvent labelEvent = (LabelEvent) event;
                for (Iterator iterator = set.iterator(); iterator.hasNext(); ) {
                    EventMarker eventmarker = (EventMarker) iterator.next();
                    ((PlaylistListeners.PlaylistSkinListener) eventmarker).onSetupError(labelEvent);
                }
                break;

            }
        }
    }
}
