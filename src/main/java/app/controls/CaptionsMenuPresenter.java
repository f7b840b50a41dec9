/*
 * Keeps the caption-track list, the selected caption and a has-items flag, filled from
 * captions-list and captions-changed events and cleared on each new playlist item. A user choice
 * goes through selectCaption, which finds the caption's position in the filtered list and passes
 * that index to the subtitles track selector. attachListeners subscribes to the events and resets
 * the flags; detachListeners unsubscribes and empties the list and selection.
 */
package app.controls;

import androidx.lifecycle.LiveData;

import app.captions.kind.TrackType;
import app.event2.CaptionsListEvent;
import app.event2.IndexEvent;
import app.event2.PlaylistItemEvent;
import app.listeners.PlaylistListeners;
import app.player.events.CaptionsEventDispatcher;
import app.player.events.ControlsEventDispatcher;
import app.player.events.PlaylistEventDispatcher;
import app.playerbridge.SubtitlesTrackSelector;

import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.media.captions.Caption;

import events.CaptionsEvent;
import events.PlaylistEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import androidx.annotation.NonNull;

import player.CaptionControls;
import player.events2.PlayerUiElement;

import ui.controls.Displayable;

public final class CaptionsMenuPresenter extends SelectableSubmenu<Caption>
    implements PlaylistListeners.PlaylistBufferListener, PlaylistListeners.PlaylistReadyListener, PlaylistListeners.PlaylistShareListener, CaptionControls {

    private PlaylistEventDispatcher playlistEvents;


    private CaptionsEventDispatcher mediaEvents;


    private SubtitlesTrackSelector captionSelector;

    public CaptionsMenuPresenter(@NonNull CaptionsEventDispatcher mediaEvents, @NonNull PlaylistEventDispatcher playlistEvents, @NonNull ControlsEventDispatcher eventBus,
        @NonNull Displayable listener, SubtitlesTrackSelector captionSelector) {
        super(eventBus, PlayerUiElement.SETTINGS_CAPTIONS_SUBMENU, listener);
        this.mediaEvents = mediaEvents;
        this.playlistEvents = playlistEvents;
        this.captionSelector = captionSelector;
    }


    @Override
    public final void onCaptionsChanged(IndexEvent event) {
        registerOnIndexChange(event.getIndex());
    }

    /**
     * Ignores indexes outside the current list, and any index while the list is still null, so a
     * stale change event leaves the selection as it was.
     */
    private void registerOnIndexChange(int index) {
        List<Caption> captions = items.getValue();
        if(captions != null && index >= 0 && index < captions.size()) selectedItem.setValue(items.getValue().get(index));
    }

    @Override
    public final void onCaptionsList(CaptionsListEvent event) {
        int index = event.getIndex();
        List<Caption> ts = event.getCaptions();
        List<Caption> filtered = new ArrayList();
        Iterator iterator = ts.iterator();

        // Keeps only tracks whose kind is CAPTIONS, then reads the event index against that
        // filtered list, not the original: for tracks [A captions, B other, C captions] and index
        // 1, the list becomes [A, C] and C is selected.
        while(true) {
            Caption track;
            do {
                if (!iterator.hasNext()) {
                    items.setValue(filtered);
                    // True only with two or more tracks, so a single caption track does not count
                    // as having items.
                    hasItems.setValue(filtered.size() > 1);
                    if (filtered.size() > 0 && index >= 0 && index < filtered.size()) {
                        track = filtered.get(index);
                        selectedItem.setValue(track);
                    } else {
                        // An empty list or an out-of-range index clears the selection instead of
                        // keeping the previous one.
                        selectedItem.setValue(null);
                    }

                    return;
                }

                track = (Caption)iterator.next();
            } while(track.getKind() != TrackType.CAPTIONS);

            filtered.add(track);
        }
    }

    @Override
    public final void release() {
        super.release();
        this.playlistEvents = null;
        this.mediaEvents = null;
        this.captionSelector = null;
    }

    @Override
    @NonNull
    public final LiveData<Boolean> isBusy() {
        return hasItems;
    }

    @Override
    public final void selectCaption(Caption caption) {
        super.onItemSelected(caption);
        List<Caption> captions = items.getValue();
        if (caption != null && captions != null) {
            // indexOf returns -1 for a caption not in the list, and Math.max turns that into track
            // 0; a null caption or null list sends nothing to the selector.
            int trackIndex = captions.indexOf(caption);
            captionSelector.setSubtitlesTrack2(Math.max(0, trackIndex));
        }

    }

    @Override
    public final void attachListeners(PlayerConfig config) {
        super.attachListeners(config);
        mediaEvents.addListener(CaptionsEvent.CAPTIONS_CHANGED, this);
        mediaEvents.addListener(CaptionsEvent.CAPTIONS_LIST, this);
        playlistEvents.addListener(PlaylistEvent.PLAYLIST_ITEM, this);
        // Each attachment starts with no items and the menu not ready until a captions list
        // arrives.
        hasItems.setValue(false);
        setReady(false);
    }

    @Override
    public final void detachListeners() {
        super.detachListeners();
        playlistEvents.removeListener(PlaylistEvent.PLAYLIST_ITEM, this);
        mediaEvents.removeListener(CaptionsEvent.CAPTIONS_CHANGED, this);
        mediaEvents.removeListener(CaptionsEvent.CAPTIONS_LIST, this);
        items.setValue(null);
        selectedItem.setValue(null);
    }



    /**
     * selectCaption calls the superclass handler directly, so routing through it here does not
     * recurse.
     */
    @Override
    public final void onItemSelected(Caption item) {
        selectCaption(item);
    }

    @Override
    public final void onPlaylistItem(PlaylistItemEvent event) {
        // A new playlist item drops the previous item's tracks until its own captions list
        // arrives.
        items.setValue(null);
        selectedItem.setValue(null);
        hasItems.setValue(false);
    }

}
