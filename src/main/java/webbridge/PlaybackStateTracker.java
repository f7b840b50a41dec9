/*
 * Keeps a live snapshot of player state by listening to every dispatcher handed in at
 * construction. These cover playback, ads, captions, quality, audio, volume, seek, buffer,
 * controls, fullscreen, setup and playlist events. Each handler only overwrites fields from its
 * event and forwards nothing, so readers pull values through the PlayerController getters or the
 * public fields. A new playlist item clears per-item media data and timing. reset and
 * restartPlaylist both return to idle, and restartPlaylist also reloads playlist, mute and volume
 * from the stored PlayerConfig. PlaybackState here is the imported player.events2 type, which
 * shadows the webbridge enum of the same name.
 */
package webbridge;

import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.configuration.UiConfig;
import com.jwplayer.pub.api.media.adaptive.QualityLevel;
import com.jwplayer.pub.api.media.audio.AudioTrack;
import com.jwplayer.pub.api.media.captions.Caption;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import java.util.List;

import media.MediaConfig;
import app.event2.ActionEvent;
import app.event2.AudioTracksEvent;
import app.event2.CaptionsListEvent;
import app.event2.ControlEvent;
import app.event2.ErrorEvent;
import app.event2.IndexEvent;
import app.event2.IndexEvent2;
import app.event2.InfoEvent;
import app.event2.LabelEvent;
import app.event2.MuteEvent;
import app.event2.MuteEvent2;
import app.event2.PlaylistEvent;
import app.event2.PlaylistItemEvent;
import app.event2.PositionEvent;
import app.event2.PositionEvent2;
import app.event2.QualityChangeEvent;
import app.event2.QualityLevelsEvent;
import app.event2.ReasonChangeEvent;
import app.event2.ReasonEvent;
import app.event2.ResumeEvent;
import app.event2.RetryEvent;
import app.event2.SeekEvent2;
import app.event2.StateChangeEvent;
import app.event2.TimedCueEvent;
import app.event2.ToggleEvent2;
import app.event2.TrackCountEvent;
import app.event2.TrackEvent;
import app.event2.ViewSizeEvent;
import app.listeners.PlayerEventListeners.CaptionListener;
import app.listeners.PlayerEventListeners.ErrorListener;
import app.listeners.PlayerEventListeners.QualityListener;
import app.listeners.PlayerEventListeners.TimeListener;
import app.listeners.PlaylistListeners.PlaylistAdBreakListener;
import app.listeners.PlaylistListeners.PlaylistAdListener;
import app.listeners.PlaylistListeners.PlaylistBufferListener;
import app.listeners.PlaylistListeners.PlaylistCaptionListener;
import app.listeners.PlaylistListeners.PlaylistEventListener;
import app.listeners.PlaylistListeners.PlaylistControlsListener;
import app.listeners.PlaylistListeners.PlaylistEndListener;
import app.listeners.PlaylistListeners.PlaylistFeedListener;
import app.listeners.PlaylistListeners.PlaylistFullscreenListener;
import app.listeners.PlaylistListeners.PlaylistHistoryListener;
import app.listeners.PlaylistListeners.PlaylistLayoutListener;
import app.listeners.PlaylistListeners.PlaylistMetadataListener;
import app.listeners.PlaylistListeners.PlaylistPlayListener;
import app.listeners.PlaylistListeners.PlaylistQualityListener;
import app.listeners.PlaylistListeners.PlaylistReadyListener;
import app.listeners.PlaylistListeners.PlaylistRelatedListener;
import app.listeners.PlaylistListeners.PlaylistRestartListener;
import app.listeners.PlaylistListeners.PlaylistShareListener;
import app.listeners.PlaylistListeners.PlaylistSkinListener;
import app.listeners.PlaylistListeners.PlaylistStartListener;
import app.listeners.PlaylistListeners.PlaylistStopListener;
import app.listeners.PlaylistListeners.PlaylistSwitchListener;
import app.listeners.PlaylistListeners.PlaylistTimeListener;
import app.listeners.PlaylistListeners.PlaylistSizeListener;
import app.player.events.AdEventDispatcher;
import app.player.events.AudioTrackEventDispatcher;
import app.player.events.BufferEventDispatcher;
import app.player.events.CaptionsEventDispatcher;
import app.player.events.ControlsEventDispatcher;
import app.player.events.FullscreenEventRouter;
import app.player.events.PlaybackEventDispatcher;
import app.player.events.PlaylistEventDispatcher;
import app.player.events.QualityEventDispatcher;
import app.player.events.SeekEventRouter;
import app.player.events.SetupEventDispatcher;
import app.player.events.VolumeEventRouter;
import events.AdEvent2;
import events.AudioEvent;
import events.BufferEvent;
import events.CaptionsEvent;
import events.ControlsEvent;
import events.FullscreenEvent;
import events.PlaybackEvent;
import events.QualityEvent;
import events.SeekEvent;
import events.SetupEvent;
import events.VolumeEvent;
import player.events2.PlaybackState;
import player.events2.PlayerUiElement;

public final class PlaybackStateTracker implements ErrorListener, QualityListener, CaptionListener, TimeListener, PlaylistEventListener, PlaylistAdListener, PlaylistTimeListener, PlaylistHistoryListener, PlaylistBufferListener, PlaylistReadyListener, PlaylistPlayListener, PlaylistStopListener, PlaylistControlsListener, PlaylistMetadataListener, PlaylistSwitchListener, PlaylistFullscreenListener, PlaylistQualityListener, PlaylistRestartListener, PlaylistFeedListener, PlaylistRelatedListener, PlaylistStartListener, PlaylistShareListener, PlaylistLayoutListener, PlaylistEndListener, PlaylistSkinListener, PlaylistAdBreakListener, PlaylistCaptionListener, PlaylistSizeListener, PlayerController {
    /**
     * Starts at IDLE and is overwritten by whichever playback or ad event came last. Ad play and
     * content play both map to PLAYING, so isAdActive is what tells them apart.
     */
    public PlaybackState state = PlaybackState.IDLE;
    /**
     * Each index refers into its list field nearby. Lists are null until their event arrives, and
     * indexes are -1 (no selection) after a per-item reset. Before any reset the indexes hold the
     * int default 0.
     */
    public int qualityIndex;
    public List<QualityLevel> qualityLevels;
    public int audioTrackIndex;
    public List<AudioTrack> audioTracks;
    public List<Caption> captions;
    public int captionIndex;
    public List<PlaylistItem> playlist;
    public PlaylistItem currentItem;
    public int playlistIndex;
    public boolean muted;
    public boolean controlsContainerVisible;
    public boolean casting;
    public double position;
    public double bufferPosition;
    public double duration;
    /**
     * Starts at -1.0, but onPlaylistItem, restartPlaylist, reset and onAdComplete set it to 0.0
     * and onAdTime overwrites it. So -1.0 is only seen before the first of those.
     */
    private double seekOffset = -1.0;
    /**
     * Returned by getBufferLength and zeroed by the item-change, restart and reset paths.
     */
    private double bufferLength;
    public QualityChangeEvent visualQuality;
    public double playbackRate;
    public int currentAdIndex;
    public int volume;
    public boolean controlBarVisible;
    /**
     * Set only by onAdPlay and cleared by onPlay, onComplete and onAdComplete. Pausing an ad
     * leaves it true.
     */
    private boolean adActive;
    /**
     * Read at construction and by restartPlaylist and setControlsContainerVisible. setConfig and
     * setControlsContainerVisible replace the reference, so a later restart reloads from the
     * newest one.
     */
    public PlayerConfig config;

    /**
     * playerConfig and its UI config must be non-null, since both are dereferenced before any
     * listener is added. Volume is derived from mute: muted gives 0, otherwise the 100 set here
     * stays.
     */
    public PlaybackStateTracker(PlaybackEventDispatcher playbackEventRouter, AdEventDispatcher adEventRouter, AudioTrackEventDispatcher audioTrackEventRouter, BufferEventDispatcher bufferEventRouter, CaptionsEventDispatcher captionsEventRouter, PlaylistEventDispatcher playlistEventRouter, QualityEventDispatcher qualityEventRouter, SeekEventRouter seekEventRouter, VolumeEventRouter volumeEventRouter, ControlsEventDispatcher controlsEventRouter, FullscreenEventRouter fullscreenEventRouter, SetupEventDispatcher setupErrorEventDispatcher, PlayerConfig playerConfig) {
        this.volume = 100;
        this.playbackRate = 1.0;
        this.config = playerConfig;
        // Taken from the UI config so the flag matches what the player was set up to show.
        // setControlsContainerVisible later keeps the two in step.
        this.controlsContainerVisible = this.config.getUiConfig().hasPlayerControlsContainer();
        this.muted = this.config.getMute();
        if (this.muted) {
            this.volume = 0;
        }

        // Subscribes this one object to each event type it tracks, one addListener call per type.
        // A new handler below also needs its event type added here.
        playbackEventRouter.addListener(PlaybackEvent.BUFFER, this);
        captionsEventRouter.addListener(CaptionsEvent.CAPTIONS_LIST, this);
        captionsEventRouter.addListener(CaptionsEvent.CAPTIONS_CHANGED, this);
        fullscreenEventRouter.addListener(FullscreenEvent.FULLSCREEN, this);
        playbackEventRouter.addListener(PlaybackEvent.IDLE, this);
        playbackEventRouter.addListener(PlaybackEvent.PAUSE, this);
        playbackEventRouter.addListener(PlaybackEvent.PLAY, this);
        playbackEventRouter.addListener(PlaybackEvent.COMPLETE, this);
        playbackEventRouter.addListener(PlaybackEvent.ERROR, this);
        setupErrorEventDispatcher.addListener(SetupEvent.SETUP_ERROR, this);
        playlistEventRouter.addListener(events.PlaylistEvent.PLAYLIST_ITEM, this);
        playlistEventRouter.addListener(events.PlaylistEvent.PLAYLIST, this);
        seekEventRouter.addListener(SeekEvent.TIME, this);
        seekEventRouter.addListener(SeekEvent.SEEKED, this);
        qualityEventRouter.addListener(QualityEvent.LEVELS, this);
        qualityEventRouter.addListener(QualityEvent.VISUAL_QUALITY, this);
        audioTrackEventRouter.addListener(AudioEvent.AUDIO_TRACKS, this);
        audioTrackEventRouter.addListener(AudioEvent.AUDIO_TRACK_CHANGED, this);
        volumeEventRouter.addListener(VolumeEvent.MUTE, this);
        volumeEventRouter.addListener(VolumeEvent.VOLUME, this);
        playbackEventRouter.addListener(PlaybackEvent.PLAYBACK_RATE_CHANGED, this);
        controlsEventRouter.addListener(ControlsEvent.CONTROLBAR_VISIBILITY, this);
        bufferEventRouter.addListener(BufferEvent.BUFFER_CHANGE, this);
        qualityEventRouter.addListener(QualityEvent.LEVELS_CHANGED, this);
        adEventRouter.addListener(AdEvent2.AD_PLAY, this);
        adEventRouter.addListener(AdEvent2.AD_PAUSE, this);
        adEventRouter.addListener(AdEvent2.AD_COMPLETE, this);
        adEventRouter.addListener(AdEvent2.AD_TIME, this);
    }

    /**
     * Clears per-item media data: lists and visual quality go to null, and selection indexes to -1
     * for nothing selected. onPlaylistItem and restartPlaylist call it, but reset does not, so a
     * plain reset keeps lists and indexes.
     */
    private void resetPlaybackState() {
        this.qualityLevels = null;
        this.audioTracks = null;
        this.visualQuality = null;
        this.captions = null;
        this.qualityIndex = -1;
        this.audioTrackIndex = -1;
        this.captionIndex = -1;
    }

    @Override
    public final void onPause(ReasonEvent event) {
        this.state = PlaybackState.PAUSED;
    }

    /**
     * Takes the landed position from the seek event. Later time events overwrite it again as
     * playback continues.
     */
    @Override
    public final void onSeeked(PositionEvent2 event) {
        this.position = event.getPosition();
    }

    /**
     * Setup failures and playback errors both end in ERROR, so getState cannot tell them apart.
     */
    @Override
    public final void onSetupError(LabelEvent event) {
        this.state = PlaybackState.ERROR;
    }

    /**
     * Content play also clears adActive, which is how the tracker leaves ad mode when content
     * resumes.
     */
    @Override
    public final void onPlay(ReasonChangeEvent event) {
        this.state = PlaybackState.PLAYING;
        this.adActive = false;
    }

    @Override
    public final void onComplete(ResumeEvent event) {
        this.state = PlaybackState.COMPLETE;
        this.adActive = false;
    }

    @Override
    public final void onFullscreen(ToggleEvent2 event) {
        this.controlBarVisible = event.isEnabled();
    }

    @Override
    public final void onCaptionsChanged(IndexEvent event) {
        this.captionIndex = event.getIndex();
    }

    @Override
    public final void onIdle(InfoEvent event) {
        this.state = PlaybackState.IDLE;
    }

    @Override
    public final void onLevelsChanged(IndexEvent2 event) {
        this.qualityIndex = event.getIndex();
    }

    /**
     * List and index come from one event, so the stored index refers to the list stored with it.
     * onAudioTracks and onLevels follow the same rule.
     */
    @Override
    public final void onCaptionsList(CaptionsListEvent event) {
        this.captions = event.getCaptions();
        this.captionIndex = event.getIndex();
    }

    @Override
    public final void onAudioTracks(AudioTracksEvent event) {
        this.audioTracks = event.getAudioTracks();
        this.audioTrackIndex = event.getSelectedIndex();
    }

    @Override
    public final void onBuffer(StateChangeEvent event) {
        this.state = PlaybackState.BUFFERING;
    }

    @Override
    public final void onAdPlay(ControlEvent event) {
        this.state = PlaybackState.PLAYING;
        this.adActive = true;
    }

    @Override
    public final void onError(ErrorEvent event) {
        this.state = PlaybackState.ERROR;
    }

    @Override
    public final void onControlbarVisibility(MuteEvent event) {
        this.casting = event.isMuted();
    }

    /**
     * Only the flag changes and volume keeps its last value. Construction and restartPlaylist
     * instead set volume to 0 when muted.
     */
    @Override
    public final void onMute(MuteEvent2 event) {
        this.muted = event.isMuted();
    }

    @Override
    public final void onTime(ViewSizeEvent event) {
        this.position = event.getWidth();
        this.duration = event.getHeight();
        this.bufferLength = event.getHeight();
    }

    @Override
    public final double getBufferLength() {
        return this.bufferLength;
    }

    /**
     * Volume and muted are set independently here, so volume can be non-zero while muted is true.
     */
    @Override
    public final void onVolume(TrackCountEvent event) {
        this.volume = event.getCount();
    }

    /**
     * Returns the tracker to a freshly loaded playlist, re-reading playlist, controls visibility
     * and mute from config. The first item becomes current only if the playlist is non-null and
     * non-empty; an empty list leaves currentItem null with playlistIndex 0.
     */
    public final void restartPlaylist() {
        this.state = PlaybackState.IDLE;
        this.playlist = this.config.getPlaylist();
        this.currentItem = null;
        this.playlistIndex = 0;
        if (this.playlist != null && this.playlist.size() > this.playlistIndex) {
            this.currentItem = this.playlist.get(this.playlistIndex);
        }

        this.controlsContainerVisible = this.config.getUiConfig().hasPlayerControlsContainer();
        this.muted = this.config.getMute();
        // Same mute-to-volume rule as the constructor: muted gives 0, otherwise 100.
        this.volume = this.muted ? 0 : 100;
        this.casting = false;
        this.playbackRate = 1.0;
        this.resetPlaybackState();
        this.position = 0.0;
        this.bufferPosition = 0.0;
        this.duration = 0.0;
        // Unlike construction, seekOffset ends at 0.0 here, not -1.0.
        this.seekOffset = 0.0;
        this.bufferLength = 0.0;
        this.currentAdIndex = 0;
    }

    @Override
    public final void onAdComplete(TrackEvent event) {
        // With IMA DAI the content keeps playing after the ad.
        if (event.getConfig() == MediaConfig.IMA_DAI) {
            this.state = PlaybackState.PLAYING;
        } else {
            this.state = PlaybackState.COMPLETE;
        }

        // Clearing adActive and zeroing seekOffset and bufferPosition drops the ad timing that
        // onAdTime wrote.
        this.adActive = false;
        this.seekOffset = 0.0;
        this.bufferPosition = 0.0;
    }

    @Override
    public final void onLevels(QualityLevelsEvent event) {
        this.qualityLevels = event.getLevels();
        this.qualityIndex = event.getSelectedIndex();
    }

    /**
     * Only the list is replaced; currentItem and playlistIndex stay as they are until a playlist
     * item event.
     */
    @Override
    public final void onPlaylist(PlaylistEvent event) {
        this.playlist = event.getPlaylist();
    }

    @Override
    public final void onBufferChange(SeekEvent2 event) {
        this.currentAdIndex = event.getLevel();
    }

    @Override
    public final void onAudioTrackChanged(RetryEvent event) {
        this.audioTrackIndex = event.getRetryCount();
    }

    @Override
    public final void onAdTime(TimedCueEvent event) {
        this.bufferPosition = event.getEnd();
        this.duration = event.getStart();
        this.seekOffset = event.getStart();
    }

    /**
     * Keeps the whole event so its fields can be read later. Both resetPlaybackState and reset
     * null it.
     */
    @Override
    public final void onVisualQuality(QualityChangeEvent event) {
        this.visualQuality = event;
    }

    @Override
    public final void onPlaybackRateChanged(PositionEvent event) {
        this.playbackRate = event.getPosition();
    }

    /**
     * A new item drops per-item state: media lists and selections through resetPlaybackState, plus
     * timing, buffer and ad index set to zero. State, muted, volume, playbackRate and adActive are
     * kept.
     */
    @Override
    public final void onPlaylistItem(PlaylistItemEvent event) {
        this.playlistIndex = event.getIndex();
        this.currentItem = event.getItem();
        this.resetPlaybackState();
        this.position = 0.0;
        this.bufferPosition = 0.0;
        this.duration = 0.0;
        this.seekOffset = 0.0;
        this.bufferLength = 0.0;
        this.currentAdIndex = 0;
    }

    /**
     * Only swaps the stored config. controlsContainerVisible and muted are not re-read until
     * restartPlaylist.
     */
    @Override
    public final void setConfig(PlayerConfig config) {
        this.config = config;
    }

    /**
     * adActive stays true, so a paused ad reads as PAUSED with isAdActive true.
     */
    @Override
    public final void onAdPause(ActionEvent event) {
        this.state = PlaybackState.PAUSED;
    }

    /**
     * Whether an ad is on: from its play until it completes or the item changes.
     */
    public final boolean isAdActive() {
        return this.adActive;
    }

    @Override
    public final PlaybackState getState() {
        return this.state;
    }

    @Override
    public final boolean isMuted() {
        return this.muted;
    }

    @Override
    public final void setMuted(boolean muted) {
        this.muted = muted;
    }

    @Override
    public final double getPosition() {
        return this.position;
    }

    /**
     * Returns to IDLE and zeroes timing, ad index, visual quality and casting. Unlike
     * restartPlaylist it keeps the playlist, current item, quality, audio and caption lists with
     * their indexes, mute, volume and playbackRate.
     */
    @Override
    public final void reset() {
        this.state = PlaybackState.IDLE;
        this.position = 0.0;
        this.bufferPosition = 0.0;
        this.duration = 0.0;
        this.seekOffset = 0.0;
        this.bufferLength = 0.0;
        this.currentAdIndex = 0;
        this.visualQuality = null;
        this.casting = false;
    }

    /**
     * Builds a UiConfig from the current one with only the controls container shown or hidden,
     * then a PlayerConfig from the current one carrying that UiConfig. The field is set last to
     * match, so restartPlaylist later re-reads the same value.
     */
    public final void setControlsContainerVisible(boolean visible) {
        UiConfig config;
        if (visible) {
            config = new UiConfig.Builder(this.config.getUiConfig()).show(PlayerUiElement.PLAYER_CONTROLS_CONTAINER).build();
        } else {
            config = new UiConfig.Builder(this.config.getUiConfig()).hide(PlayerUiElement.PLAYER_CONTROLS_CONTAINER).build();
        }

        this.config = new PlayerConfig.Builder(this.config).uiConfig(config).build();
        this.controlsContainerVisible = visible;
    }
}
