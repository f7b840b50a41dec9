/*
 * Routes VolumeEvent constants to PlaylistListeners callbacks: dispatchToListeners casts the event
 * to the payload class for its constant and calls one method on every listener in the set.
 * Mismatched event or listener classes throw ClassCastException, and unhandled constants are
 * ignored.
 */
package app.player.events;

import android.os.Handler;

import java.util.Set;

import app.event2.EventMarker;
import app.event2.MuteEvent2;
import app.event2.PlayerEvent;
import app.event2.TrackCountEvent;
import app.listeners.PlaylistListeners;
import events.VolumeEvent;

/**
 * Dispatches volume/mute events (VOLUME, MUTE) to their listeners.
 *
 * VOLUME → TrackCountEvent dispatched to PlaylistListeners.PlaylistCaptionListener
 * MUTE   → MuteEvent2 dispatched to PlaylistListeners.PlaylistQualityListener
 */
public final class VolumeEventRouter extends BaseEventDispatcher {

    public VolumeEventRouter(Handler handler) {
        super(handler);
    }

    @Override
    final void dispatchToListeners(Enum eventType, Set listeners, PlayerEvent event) {
        // A null eventType throws NullPointerException at the switch.
        switch ((VolumeEvent) eventType) {
            case VOLUME:
                TrackCountEvent countEvent = (TrackCountEvent) event;
                // An exception from one listener ends the loop, so later listeners miss the event.
                for (EventMarker listener : (Set<EventMarker>) listeners) {
                    ((PlaylistListeners.PlaylistCaptionListener) listener).onVolume(countEvent);
                }
                break;

            case MUTE:
                MuteEvent2 muteEvent = (MuteEvent2) event;
                for (EventMarker listener : (Set<EventMarker>) listeners) {
                    ((PlaylistListeners.PlaylistQualityListener) listener).onMute(muteEvent);
                }
                break;
        }
    }
}
