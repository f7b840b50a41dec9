/*
 * Puts an ad-break gate in front of a dispatcher's delivery. On construction it subscribes itself
 * to the playlist dispatcher for PLAYLIST_ITEM and to the ad dispatcher for AD_BREAK_START and
 * AD_BREAK_END; those callbacks set or clear one flag. dispatchToListeners reads that flag at
 * delivery time. While the flag is set, it drops every type not in the allowed list and hands the
 * rest to the subclass's dispatchNow.
 */
package app.player.events;

import android.os.Handler;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

import app.event2.EventMarker;
import app.event2.MediaConfigEvent;
import app.event2.MediaLoadEvent;
import app.event2.PlayerEvent;
import app.event2.PlaylistItemEvent;
import app.listeners.PlayerEventListeners;
import app.listeners.PlaylistListeners;
import events.AdEvent2;
import events.PlaylistEvent;
import media.MediaConfig;

/**
 * Implements exactly the interfaces that AdEventDispatcher and PlaylistEventDispatcher cast to for
 * AD_BREAK_START, AD_BREAK_END and PLAYLIST_ITEM, so the constructor's own registrations receive
 * those callbacks.
 */
public abstract class FilteredEventDispatcher<T extends Enum<T> & events.PlayerEvent>
        extends BaseEventDispatcher<T>
        implements PlayerEventListeners.SeekListener,
        PlayerEventListeners.BufferListener,
        PlaylistListeners.PlaylistShareListener {

    /**
     * Types still delivered during an IMA DAI break. An empty array, as MetadataEventDispatcher
     * passes, lets none through.
     */
    private List<T> allowedEvents;
    /**
     * Written only by the ad and playlist callbacks, and read when this dispatcher's own posted
     * tasks run.
     */
    private boolean inAdBreak;

    public FilteredEventDispatcher(Handler handler,
                                   PlaylistEventDispatcher playlistProducer,
                                   AdEventDispatcher adProducer,
                                   T[] eventTypes) {
        super(handler);
        allowedEvents = Arrays.asList(eventTypes);

        // Each addListener call checks this object against the event class the type reports, so
        // the constructor throws if that check fails.
        playlistProducer.addListener(PlaylistEvent.PLAYLIST_ITEM, this);

        adProducer.addListener(AdEvent2.AD_BREAK_START, this);
        adProducer.addListener(AdEvent2.AD_BREAK_END, this);
    }

    @Override
    public void onAdBreakEnd(MediaConfigEvent event) {
        inAdBreak = false;
    }

    @Override
    public void onAdBreakStart(MediaLoadEvent event) {
        // Only an IMA_DAI config turns filtering on. A break start with any other config sets the
        // flag false, even if a DAI break was in progress.
        inAdBreak = (event.getConfig() == MediaConfig.IMA_DAI);
    }

    // During an IMA DAI ad break only the allowed event types are passed on.
    @Override
    final void dispatchToListeners(T type, Set<EventMarker> listeners, PlayerEvent event) {
        boolean allowed = allowedEvents.contains(type);
        // Example for PlaybackEventDispatcher: during a DAI break, PAUSE is dropped while ERROR
        // and WARNING still reach their listeners. Outside a break, every type passes.
        boolean notAllowedDuringAd = inAdBreak && !allowed;
        if (notAllowedDuringAd) return;

        dispatchNow(type, listeners, event);
    }

    @Override
    public void onPlaylistItem(PlaylistItemEvent event) {
        // A new playlist item also ends filtering, so a break with no matching end does not keep
        // suppressing events for the next item.
        inAdBreak = false;
    }

    abstract void dispatchNow(T type, Set<EventMarker> listeners, PlayerEvent event);
}
