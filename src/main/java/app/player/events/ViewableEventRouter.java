package app.player.events;

import android.os.Handler;

import java.util.Set;

import app.event2.ControlsEvent;
import app.event2.EventMarker;
import app.event2.PlayerEvent;
import app.listeners.PlaylistListeners;
import events.ViewableEvent;

/**
 * Dispatches viewable visibility events (VIEWABLE) to PlaylistListeners.PlaylistNextListener.
 * Events are only dispatched once a viewable state has been set and only when they match it.
 *
 * The viewable state is set through
 * {@link com.longtailvideo.jwplayer.player.AdController.ViewableListener#setViewable(boolean)}.
 */
public final class ViewableEventRouter extends BaseEventDispatcher
        implements com.longtailvideo.jwplayer.player.AdController.ViewableListener {

    private Boolean viewableFilter = null;

    public ViewableEventRouter(Handler handler) {
        super(handler);
    }

    @Override
    public final void setViewable(boolean viewable) {
        this.viewableFilter = viewable;
    }

    @Override
    final void dispatchToListeners(Enum eventType, Set listeners, PlayerEvent event) {
        switch ((ViewableEvent) eventType) {
            case VIEWABLE:
                ControlsEvent controlsEvent = (ControlsEvent) event;
                if (viewableFilter != null
                        && controlsEvent.isVisible() == viewableFilter.booleanValue()) {
                    for (EventMarker listener : (Set<EventMarker>) listeners) {
                        ((PlaylistListeners.PlaylistNextListener) listener).onViewable(controlsEvent);
                    }
                }
                break;
        }
    }
}
