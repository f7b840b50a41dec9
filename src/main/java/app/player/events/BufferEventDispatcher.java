/*
 * Delivers the buffer-change event type on the handler thread, casting the event to SeekEvent2 and
 * each listener to PlaylistTimeListener. Other BufferEvent constants hit the empty default and
 * reach no one.
 */
package app.player.events;

import android.os.Handler;

import java.util.Iterator;
import java.util.Set;

import app.event2.EventMarker;
import app.event2.PlayerEvent;
import app.event2.SeekEvent2;
import app.listeners.PlaylistListeners;
import events.BufferEvent;

public final class BufferEventDispatcher extends BaseEventDispatcher {

    public BufferEventDispatcher(Handler handler) {
        super(handler);
    }

    @Override
    final void dispatchToListeners(Enum type, Set set, PlayerEvent event) {
        BufferEvent bufferEvent = (BufferEvent) type;
        switch(bufferEvent)
        {
            // Listeners run in registration order. One that throws stops delivery to the rest for
            // this event.
            case BUFFER_CHANGE: {
                SeekEvent2 seekEvent2 = (SeekEvent2) event;
                Iterator iterator = set.iterator();
                do
                {
                    if(!iterator.hasNext())
                        break;
                    EventMarker eventmarker = (EventMarker)iterator.next();
                    ((PlaylistListeners.PlaylistTimeListener)eventmarker).onBufferChange(seekEvent2);
                } while(true);
                break;
            }

            default: {
                break;
            }
        }
    }
}
