/*
 * Delivers audio-track events to their listeners after BaseEventDispatcher has posted them to the
 * handler, casting each event and each listener to the one class its type uses.
 */
package app.player.events;

import android.os.Handler;

import java.util.Iterator;
import java.util.Set;

import app.event2.EventMarker;
import app.event2.AudioTracksEvent;
import app.event2.PlayerEvent;
import app.event2.RetryEvent;
import app.listeners.PlaylistListeners;
import events.AudioEvent;

public final class AudioTrackEventDispatcher extends BaseEventDispatcher {

    public AudioTrackEventDispatcher(Handler handler) {
        super(handler);
    }

    /**
     * An AudioEvent constant with no case here falls out of the switch silently, since there is no
     * default branch.
     */
    @Override
    final void dispatchToListeners(Enum type, Set set, PlayerEvent event) {
        AudioEvent audioEvent = (AudioEvent) type;
        switch(audioEvent)
        {
            // The event is cast before the loop, so a wrong event class throws on the handler
            // thread before any listener runs.
            case AUDIO_TRACKS: {
                AudioTracksEvent audioTracksEvent = (AudioTracksEvent) event;
                Iterator iterator = set.iterator();
                do
                {
                    if(!iterator.hasNext())
                        break;
                    EventMarker eventmarker = (EventMarker)iterator.next();
                    ((PlaylistListeners.PlaylistAdListener)eventmarker).onAudioTracks(audioTracksEvent);
                } while(true);
                break;
            }

            // Returning here and breaking in the case above end the method the same way, because
            // nothing follows the switch.
            case AUDIO_TRACK_CHANGED:
            {
                RetryEvent retryEvent = (RetryEvent) event;
                Iterator iterator = set.iterator();
                do
                {
                    if(!iterator.hasNext())
                        return;
                    EventMarker eventmarker = (EventMarker)iterator.next();
                    ((PlaylistListeners.PlaylistEventListener)eventmarker).onAudioTrackChanged(retryEvent);
                } while(true);
            }
        }
    }
}
