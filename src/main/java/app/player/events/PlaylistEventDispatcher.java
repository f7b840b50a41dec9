/*
 * Delivers playlist events on the handler thread. Its PLAYLIST_ITEM case also feeds every
 * FilteredEventDispatcher, which registers here for that type and clears its ad-break flag when
 * onPlaylistItem is called.
 */
package app.player.events;

import android.os.Handler;

import java.util.Iterator;
import java.util.Set;

import app.event2.EventMarker;
import app.event2.PauseEvent;
import app.event2.PlayerEvent;
import app.event2.PlaylistItemEvent;
import app.listeners.PlaylistListeners;
import events.PlaylistEvent;

public final class PlaylistEventDispatcher extends BaseEventDispatcher {

    public PlaylistEventDispatcher(Handler handler) {
        super(handler);
    }

    @Override
    final void dispatchToListeners(Enum type, Set set, PlayerEvent event) {
        PlaylistEvent playlistEvent = (PlaylistEvent) type;
        switch (playlistEvent) {
            case PLAYLIST: {
                // Fully qualified because the imported enum PlaylistEvent shares this event
                // class's simple name.
                app.event2.PlaylistEvent playlistEvent2 = (app.event2.PlaylistEvent) event;
                for (Iterator iterator = set.iterator(); iterator.hasNext(); ) {
                    EventMarker eventmarker = (EventMarker) iterator.next();
                    ((PlaylistListeners.PlaylistLayoutListener) eventmarker).onPlaylist(playlistEvent2);
                }
                break;
            }

            // FilteredEventDispatcher instances are among these listeners, since
            // PlaylistShareListener is the interface they implement for this type.
            case PLAYLIST_ITEM:
                PlaylistItemEvent playlistItemEvent = (PlaylistItemEvent) event;
                for (Iterator iterator = set.iterator(); iterator.hasNext(); ) {
                    EventMarker eventmarker = (EventMarker) iterator.next();
                    ((PlaylistListeners.PlaylistShareListener) eventmarker).onPlaylistItem(playlistItemEvent);
                }
                break;
            // PLAYLIST_COMPLETE payloads are PauseEvent instances. There is no default branch, so
            // other constants are dropped.
            case PLAYLIST_COMPLETE:
                PauseEvent pauseEvent = (PauseEvent) event;
                for (Iterator iterator = set.iterator(); iterator.hasNext(); ) {
                    EventMarker eventmarker = (EventMarker) iterator.next();
                    ((PlaylistListeners.PlaylistPauseListener) eventmarker).onPlaylistComplete(pauseEvent);
                }
                break;

        }
    }
}
