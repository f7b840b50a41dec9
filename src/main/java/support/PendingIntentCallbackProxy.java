/*
 * Tracks, per playlist item, which external metadata ranges hold the playback position and raises
 * an ExternalMetadataEvent each time playback enters one. A playlist item event replaces the
 * ranges and clears their flags. Each time event compares the position with every range and
 * updates its flag. Events raised before n0 supplies the player carry null.
 */
package support;

import com.jwplayer.pub.api.PlayerApi;
import com.jwplayer.pub.api.media.playlists.ExternalMetadata;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import app.event2.ExternalMetadataEvent;
import app.event2.PlaylistItemEvent;
import app.event2.ViewSizeEvent;
import app.listeners.PlaylistListeners;
import app.player.events.PlaybackEventDispatcher;
import app.player.events.PlaylistEventDispatcher;
import app.player.events.SeekEventRouter;
import app.provider.ActiveProviderSource;
import events.PlaylistEvent;
import events.SeekEvent;

/**
 * Keeps the host's external metadata of the current playlist item and tells the listeners when
 * playback enters one of its time ranges. Each range fires once until playback leaves it.
 */
public final class PendingIntentCallbackProxy implements PlaylistListeners.PlaylistControlsListener,
        PlaylistListeners.PlaylistShareListener, PlayerApi.PluginListener {
    /**
     * A copy-on-write set, so a listener can be added or removed while onTime is notifying, and
     * adding the same listener twice keeps one copy.
     */
    public final Set<PlaylistListeners.PlaylistChangeListener> listeners = new CopyOnWriteArraySet<>();
    /**
     * Each range, in the order given, with whether playback is inside it.
     */
    public final Map<ExternalMetadata, Boolean> metadata = new LinkedHashMap<>();
    private final PlaybackEventDispatcher playbackEvents;
    private final ActiveProviderSource providerSource;
    private PlayerApi player;

    public PendingIntentCallbackProxy(SeekEventRouter seekEvents, PlaybackEventDispatcher playbackEvents,
                                      PlaylistEventDispatcher playlistEvents, ActiveProviderSource providerSource) {
        this.playbackEvents = playbackEvents;
        this.providerSource = providerSource;
        seekEvents.addListener(SeekEvent.TIME, this);
        playlistEvents.addListener(PlaylistEvent.PLAYLIST_ITEM, this);
    }

    @Override
    public void n0(PlayerApi player) {
        this.player = player;
    }

    public void setExternalMetadata(List<ExternalMetadata> data) {
        // A null list leaves no ranges, so onTime then does nothing; equal items collapse to one
        // key.
        metadata.clear();
        if (data != null) {
            for (ExternalMetadata item : data) {
                metadata.put(item, Boolean.FALSE);
            }
        }
    }

    /**
     * The time event carries the position as its width.
     */
    @Override
    public void onTime(ViewSizeEvent event) {
        double position = event.getWidth();
        for (Map.Entry<ExternalMetadata, Boolean> entry : metadata.entrySet()) {
            ExternalMetadata range = entry.getKey();
            // The start is inclusive, the end exclusive, and a NaN end leaves the range open. With
            // start 10 and end 20, position 9 is outside and 10 fires. Position 15 stays quiet, 20
            // clears the flag, and seeking back to 12 fires again.
            boolean inside = position >= range.getStartTime()
                    && (Double.isNaN(range.getEndTime()) || position < range.getEndTime());
            if (inside && !entry.getValue()) {
                ExternalMetadataEvent metadataEvent = new ExternalMetadataEvent(player, range);
                for (PlaylistListeners.PlaylistChangeListener listener : listeners) {
                    listener.onExternalMetadata(metadataEvent);
                }
            }
            // setValue is not a structural change, so LinkedHashMap allows the flag to be written
            // while iterating.
            entry.setValue(inside);
        }
    }

    @Override
    public void onPlaylistItem(PlaylistItemEvent event) {
        setExternalMetadata(event.getItem().getExternalMetadata());
    }
}
