/*
 * Delivers quality-level events on the handler thread. The type selects the payload class and the
 * listener interface, and every listener in that type's set is called in registration order.
 */
package app.player.events;

import android.os.Handler;

import java.util.Iterator;
import java.util.Set;

import app.event2.EventMarker;
import app.event2.IndexEvent2;
import app.event2.PlayerEvent;
import app.event2.QualityChangeEvent;
import app.event2.QualityLevelsEvent;
import app.listeners.PlaylistListeners;
import events.QualityEvent;

public final class QualityEventDispatcher extends BaseEventDispatcher {

    public QualityEventDispatcher(Handler handler) {
        super(handler);
    }

    @Override
    final void dispatchToListeners(Enum type, Set set, PlayerEvent event) {
        // A QualityEvent constant with no case reaches no listener.
        QualityEvent qualityEvent = (QualityEvent) type;
        switch (qualityEvent) {
            // The LEVELS payload is cast once before the loop, so a wrong class throws before any
            // listener runs.
            case LEVELS: {
                QualityLevelsEvent qualityLevelsEvent = (QualityLevelsEvent) event;
                for (Iterator iterator = set.iterator();iterator.hasNext();) {
                    EventMarker eventmarker = (EventMarker) iterator.next();
                    ((PlaylistListeners.PlaylistFullscreenListener) eventmarker).onLevels(qualityLevelsEvent);
                }
                break;

            }
            // This case and VISUAL_QUALITY have no braces and share the switch's scope, so their
            // locals need names distinct from each other's.
            case LEVELS_CHANGED:
                IndexEvent2 indexEvent2 = (IndexEvent2) event;
                for (Iterator iterator = set.iterator();iterator.hasNext();) {
                    EventMarker eventmarker = (EventMarker) iterator.next();
                    ((PlaylistListeners.PlaylistSizeListener) eventmarker).onLevelsChanged(indexEvent2);
                }
                break;
            // A case added after this one without braces would also share that scope.
            case VISUAL_QUALITY:
                QualityChangeEvent qualityChangeEvent = (QualityChangeEvent) event;
                for (Iterator iterator = set.iterator();iterator.hasNext();) {
                    EventMarker eventmarker = (EventMarker) iterator.next();
                    ((PlaylistListeners.PlaylistAdBreakListener) eventmarker).onVisualQuality(qualityChangeEvent);
                }
                break;
        }
    }
}
