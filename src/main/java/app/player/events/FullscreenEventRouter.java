/*
 * Sends FULLSCREEN events, cast to ToggleEvent2, to every listener in the set as a
 * PlaylistMetadataListener; any other FullscreenEvent constant reaches no one.
 */
package app.player.events;

import android.os.Handler;

import java.util.Set;

import app.event2.EventMarker;
import app.event2.PlayerEvent;
import app.event2.ToggleEvent2;
import app.listeners.PlaylistListeners;
import events.FullscreenEvent;

/**
 * Dispatches fullscreen events (FULLSCREEN) to PlaylistListeners.PlaylistMetadataListener.
 */
public final class FullscreenEventRouter extends BaseEventDispatcher {

    public FullscreenEventRouter(Handler handler) {
        super(handler);
    }

    @Override
    final void dispatchToListeners(Enum eventType, Set listeners, PlayerEvent event) {
        // A null eventType throws at the switch, and a wrong event or listener class throws
        // ClassCastException.
        switch ((FullscreenEvent) eventType) {
            case FULLSCREEN:
                ToggleEvent2 toggleEvent = (ToggleEvent2) event;
                for (EventMarker listener : (Set<EventMarker>) listeners) {
                    ((PlaylistListeners.PlaylistMetadataListener) listener).onFullscreen(toggleEvent);
                }
                break;
        }
    }
}
