/*
 * Delivers seek-range events to SeekRangeListener callbacks on the thread of the handler given to
 * BaseEventDispatcher, after dispatch has found listeners registered for the type.
 */
package app.player.events;

import android.os.Handler;

import java.util.Iterator;
import java.util.Set;

import app.event2.EventMarker;
import app.event2.PlayerEvent;
import seekrange.SeekRangeEventType;
import seekrange.SeekRangeEvent;
import setup.SetupListeners;

/**
 * Only SEEK_RANGE is handled. Other SeekRangeEventType values reach no listener, and the event must be
 * a SeekRangeEvent or the cast throws.
 */
public final class SeekEventDispatcher extends BaseEventDispatcher {

    public SeekEventDispatcher(Handler handler) {
        super(handler);
    }

    @Override
    final void dispatchToListeners(Enum type, Set set, PlayerEvent event) {
        SeekRangeEventType seekEventType = (SeekRangeEventType) type;
        switch (seekEventType)
        {
            // The do-while checks hasNext at the top of each pass, so an empty snapshot ends
            // without a call. The first break leaves the loop and the second leaves the switch.
            case SEEK_RANGE:
                SeekRangeEvent seekRangeEvent = (SeekRangeEvent) event;
                Iterator iterator = set.iterator();
                do
                {
                    if(!iterator.hasNext())
                        break;
                    EventMarker eventmarker = (EventMarker)iterator.next();
                    ((SetupListeners.SeekRangeListener)eventmarker).onSeekRange(seekRangeEvent);
                } while(true);
                break;
        }
    }
}
