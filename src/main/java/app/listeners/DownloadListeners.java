/*
 * Three EventMarker callbacks, each with one method and one event: MessageEvent through
 * onViewClick, ReadyEvent2 through onViewClose and IdleEvent through onViewOpen.
 */
package app.listeners;

import app.event2.EventMarker;
import app.event2.IdleEvent;
import app.event2.MessageEvent;
import app.event2.ReadyEvent2;

public interface DownloadListeners {
    interface DownloadStartListener extends EventMarker {
        void onViewClick(MessageEvent messageEvent);
    }

    interface DownloadProgressListener extends EventMarker {
        void onViewClose(ReadyEvent2 readyEvent2);
    }

    interface DownloadEndListener extends EventMarker {
        void onViewOpen(IdleEvent idleEvent);
    }
}
