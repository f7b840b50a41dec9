/*
 * Keeps the audio tracks of the current playlist item and the chosen track, and passes both to the
 * settings submenu through LiveData. User choices go on to the AudioTrackSelector. Track lists
 * arrive through onAudioTracks and the active track through onAudioTrackChanged. onPlaylistItem
 * clears everything when the item changes. A menu choice runs from onItemSelected to
 * selectAudioTrack, which turns the track into its list index for the selector. attachListeners
 * must run before events arrive. release leaves the dispatchers and the selector null, so nothing
 * that uses them may be called afterwards.
 */
package app.controls;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.media.audio.AudioTrack;

import androidx.lifecycle.MutableLiveData;

import java.util.Iterator;
import java.util.List;

import app.event2.AudioTracksEvent;
import app.event2.PlaylistItemEvent;
import app.event2.RetryEvent;
import app.listeners.PlaylistListeners;
import app.player.events.AudioTrackEventDispatcher;
import app.player.events.ControlsEventDispatcher;
import app.player.events.PlaylistEventDispatcher;
import app.playerbridge.AudioTrackSelector;
import player.events2.PlayerUiElement;
import events.AudioEvent;
import events.PlaylistEvent;
import player.AudioTrackControls;
import ui.controls.Displayable;

public final class AudioTracksSubmenu extends SelectableSubmenu<AudioTrack> implements PlaylistListeners.PlaylistEventListener, PlaylistListeners.PlaylistAdListener, PlaylistListeners.PlaylistShareListener, AudioTrackControls {
    private AudioTrackEventDispatcher audioTrackEvents;
    private PlaylistEventDispatcher playlistEvents;
    private AudioTrackSelector audioTrackSelector;

    /**
     * True only while more than one track is known; it is exposed through isBusy and reset to
     * false on attach and on each new playlist item.
     */
    private MutableLiveData<Boolean> trackVisible = new MutableLiveData<>();

    @Override
    public final void onItemSelected(AudioTrack item) {
        selectAudioTrack(item);
    }

    public AudioTracksSubmenu(@NonNull AudioTrackEventDispatcher audioTrackEvents,
                              @NonNull PlaylistEventDispatcher playlistEvents,
                              @NonNull ControlsEventDispatcher controlsEvents,
                              @NonNull Displayable displayable,
                              AudioTrackSelector audioTrackSelector) {
        super(controlsEvents, PlayerUiElement.SETTINGS_AUDIOTRACKS_SUBMENU, displayable);
        this.audioTrackEvents = audioTrackEvents;
        this.playlistEvents = playlistEvents;
        this.audioTrackSelector = audioTrackSelector;
    }

    /**
     * A null list and a single-track list both count as not multiple.
     */
    private boolean hasMultipleTracks() {
        return this.items.getValue() != null && (this.items.getValue()).size() > 1;
    }

    /**
     * Publishes the new list, then selects the first track flagged both auto-select and default;
     * if no track has both flags, the previous selection stays. For tracks A, B (auto, default)
     * and C (auto, default), B is selected and the loop stops.
     */
    @Override
    public final void onAudioTracks(AudioTracksEvent event) {
        this.items.setValue(event.getAudioTracks());
        this.trackVisible.setValue(this.hasMultipleTracks());
        if (!event.getAudioTracks().isEmpty()) {
            Iterator<AudioTrack> iterator = event.getAudioTracks().iterator();

            while(iterator.hasNext()) {
                AudioTrack audioTrack = iterator.next();
                if (audioTrack.isAutoSelect() && audioTrack.isDefaultTrack()) {
                    this.selectedItem.setValue(audioTrack);
                    return;
                }
            }
        }

    }

    /**
     * The selector works by position, so the track is looked up in the current list. A track that
     * is not in the list, or a null list, still notifies the base class but sends nothing to the
     * selector. For list A, B, C and track C, index 2 is passed on.
     */
    @Override
    public final void selectAudioTrack(AudioTrack track) {
        super.onItemSelected(track);
        List<AudioTrack> trackOptions = this.items.getValue();
        Integer index = trackOptions != null && trackOptions.contains(track) ? trackOptions.indexOf(track) : null;
        if (index != null) {
            this.audioTrackSelector.setAudioTrack(index);
        }

    }

    /**
     * Super runs first because its detach step still needs the dispatchers; only then are the
     * references dropped.
     */
    @Override
    public final void release() {
        super.release();
        this.playlistEvents = null;
        this.audioTrackEvents = null;
        this.audioTrackSelector = null;
    }

    /**
     * Returns trackVisible, so the value follows the multiple-track rule.
     */
    @Override
    @NonNull
    public final LiveData<Boolean> isBusy() {
        return this.trackVisible;
    }

    /**
     * Uses the event's retry count as an index into the current track list. An index outside
     * 0..size-1, or a missing list, leaves the selection as it was and sets trackVisible to false.
     */
    @Override
    public final void onAudioTrackChanged(RetryEvent event) {
        AudioTrack selectedTrack = null;
        int index = event.getRetryCount();
        List<AudioTrack> tracks = this.items.getValue();
        if (tracks != null && index < tracks.size() && index >= 0) {
            selectedTrack = tracks.get(index);
        }

        this.trackVisible.setValue(selectedTrack != null && this.hasMultipleTracks());
        if (selectedTrack != null) {
            this.selectedItem.setValue(selectedTrack);
        }
    }

    /**
     * Starts hidden and not ready until the first track list arrives.
     */
    @Override
    public final void attachListeners(PlayerConfig playerConfig) {
        super.attachListeners(playerConfig);
        this.audioTrackEvents.addListener(AudioEvent.AUDIO_TRACKS, this);
        this.audioTrackEvents.addListener(AudioEvent.AUDIO_TRACK_CHANGED, this);
        this.playlistEvents.addListener(PlaylistEvent.PLAYLIST_ITEM, this);
        this.trackVisible.setValue(false);
        this.setReady(false);
    }

    @Override
    public final void detachListeners() {
        super.detachListeners();
        this.audioTrackEvents.removeListener(AudioEvent.AUDIO_TRACK_CHANGED, this);
        this.audioTrackEvents.removeListener(AudioEvent.AUDIO_TRACKS, this);
        this.playlistEvents.removeListener(PlaylistEvent.PLAYLIST_ITEM, this);
    }

    /**
     * Clears the list, the selection and the visibility so the previous item's tracks are not
     * shown while the next list is pending.
     */
    @Override
    public final void onPlaylistItem(PlaylistItemEvent event) {
        this.items.setValue(null);
        this.selectedItem.setValue(null);
        this.trackVisible.setValue(false);
    }
}
