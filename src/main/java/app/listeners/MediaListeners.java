/*
 * Three EventMarker callbacks, each with one method and one event: PlaylistItemEvent2 through
 * onDrawerPlay, NameEvent through onDrawerClose and PlaylistLoadEvent through onDrawerOpen.
 */
package app.listeners;

import app.event2.EventMarker;
import app.event2.NameEvent;
import app.event2.PlaylistItemEvent2;
import app.event2.PlaylistLoadEvent;

public interface MediaListeners {
    interface MediaEventListener extends EventMarker {
        void onDrawerPlay(PlaylistItemEvent2 playlistItemEvent2);
    }

    interface MediaErrorListener extends EventMarker {
        void onDrawerClose(NameEvent nameEvent);
    }

    interface MediaTimeListener extends EventMarker {
        void onDrawerOpen(PlaylistLoadEvent playlistLoadEvent);
    }
}
