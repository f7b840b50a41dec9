/*
 * Delivers playback-state events through FilteredEventDispatcher's ad-break gate. ERROR and
 * WARNING are the allowed types, so during an IMA DAI break they still reach their listeners while
 * PLAY, PAUSE, BUFFER and the other handled types are dropped. Each case casts the payload to its
 * type's event class once, then calls every listener in the set through that type's listener
 * interface.
 */
package app.player.events;

import android.os.Handler;

import java.util.Iterator;
import java.util.Set;

import app.event2.EventMarker;
import app.event2.InfoEvent;
import app.event2.PlayerEvent;
import app.event2.PositionEvent;
import app.event2.ReasonChangeEvent;
import app.event2.ReasonEvent;
import app.event2.ErrorEvent;
import app.event2.ResumeEvent;
import app.event2.StateChangeEvent;
import app.event2.VolumeEvent;
import app.event2.WarningEvent;
import app.listeners.PlaylistListeners;
import events.PlaybackEvent;

public final class PlaybackEventDispatcher extends FilteredEventDispatcher {

    public PlaybackEventDispatcher(Handler handler,
                                   PlaylistEventDispatcher playlistProducer,
                                   AdEventDispatcher adProducer) {
        // This array becomes the allowed list. Adding a type here lets it through during DAI
        // breaks.
        super(handler, playlistProducer, adProducer, new PlaybackEvent[] {
                PlaybackEvent.ERROR,
                PlaybackEvent.WARNING
        });
    }

    @Override
    final void dispatchNow(Enum type, Set listeners, PlayerEvent event) {
        // Runs only after the superclass gate has let this type through.
        PlaybackEvent playbackEvent = (PlaybackEvent) type;
        switch (playbackEvent) {
            // PLAY payloads are cast to ReasonChangeEvent once, before the loop, so a mismatched
            // payload reaches no listener.
            case PLAY: {
                ReasonChangeEvent reasonChangeEvent = (ReasonChangeEvent) event;
                for (Iterator iterator=listeners.iterator();iterator.hasNext();) {
                    EventMarker eventmarker = (EventMarker) iterator.next();
                    ((PlaylistListeners.PlaylistRelatedListener) eventmarker).onPlay(reasonChangeEvent);
                }
                break;
            }
            case PAUSE: {
                ReasonEvent reasonEvent = (ReasonEvent) event;
                for (Iterator iterator=listeners.iterator();iterator.hasNext();) {
                    EventMarker eventmarker = (EventMarker) iterator.next();
                    ((PlaylistListeners.PlaylistFeedListener) eventmarker).onPause(reasonEvent);
                }
                break;
            }
            // The cases from BUFFER down have no braces and share one scope, so each local must
            // have a distinct name. A new unbraced case that reused a name would not compile.
            case BUFFER:
                StateChangeEvent stateChangeEvent = (StateChangeEvent) event;
                for (Iterator iterator=listeners.iterator();iterator.hasNext();) {
                    EventMarker eventmarker = (EventMarker) iterator.next();
                    ((PlaylistListeners.PlaylistHistoryListener) eventmarker).onBuffer(stateChangeEvent);
                }
            break;
            case IDLE:
                InfoEvent infoEvent = (InfoEvent) event;
                for (Iterator iterator=listeners.iterator();iterator.hasNext();) {
                    EventMarker eventmarker = (EventMarker) iterator.next();
                    ((PlaylistListeners.PlaylistSwitchListener) eventmarker).onIdle(infoEvent);
                }
            break;
            // COMPLETE is not in the allowed list, so a COMPLETE delivered while the flag is set
            // is dropped rather than held back.
            case COMPLETE:
                ResumeEvent resumeEvent = (ResumeEvent) event;
                for (Iterator iterator=listeners.iterator();iterator.hasNext();) {
                    EventMarker eventmarker = (EventMarker) iterator.next();
                    ((PlaylistListeners.PlaylistPlayListener) eventmarker).onComplete(resumeEvent);
                }
            break;
            // A listener registered under FIRST_FRAME that lacks PlaylistItemChangeListener throws
            // at the cast, after the listeners before it were called.
            case FIRST_FRAME:
                VolumeEvent volumeEvent = (VolumeEvent) event;
                for (Iterator iterator=listeners.iterator();iterator.hasNext();) {
                    EventMarker eventmarker = (EventMarker) iterator.next();
                    ((PlaylistListeners.PlaylistItemChangeListener) eventmarker).onFirstFrame(volumeEvent);
                }
            break;
            // ERROR is one of the two allowed types, so this loop runs even during an IMA DAI
            // break.
            case ERROR:
                ErrorEvent errorEvent = (ErrorEvent) event;
                for (Iterator iterator=listeners.iterator();iterator.hasNext();) {
                    EventMarker eventmarker = (EventMarker) iterator.next();
                    ((PlaylistListeners.PlaylistRestartListener) eventmarker).onError(errorEvent);
                }
                break;
            // WARNING is likewise allowed during a DAI break.
            case WARNING:
                WarningEvent warningEvent = (WarningEvent) event;
                for (Iterator iterator=listeners.iterator();iterator.hasNext();) {
                    EventMarker eventmarker = (EventMarker) iterator.next();
                    ((PlaylistListeners.PlaylistUpdateListener) eventmarker).onWarning(warningEvent);
                }
                break;

            // PLAYBACK_RATE_CHANGED is dropped during a DAI break, like the other types outside
            // the allowed list.
            case PLAYBACK_RATE_CHANGED:
                PositionEvent positionEvent = (PositionEvent) event;
                for (Iterator iterator=listeners.iterator();iterator.hasNext();) {
                    EventMarker eventmarker = (EventMarker) iterator.next();
                    ((PlaylistListeners.PlaylistStartListener) eventmarker).onPlaybackRateChanged(positionEvent);
                }
                break;

        }
    }
}
