/*
 * Wraps one PlayerApi and turns each call into a listener registration or removal for one fixed
 * PlayerEventType. Methods named forward call player.addListener with their event type. Methods
 * named dispatch call player.removeListener with the same event type and return its boolean result
 * unchanged. Every forward method has a dispatch partner for the same event that takes the same
 * listener type, so an instance passed to one can later be passed to the other. The partners are
 * interleaved rather than adjacent, and the class keeps no record of listeners: all of that state
 * lives in the wrapped player.
 */
package player.events2;

import com.jwplayer.pub.api.PlayerApi;

import app.event2.PlayerEventType;

import app.listeners.AdPlayerListeners;
import app.listeners.CastListeners;
import app.listeners.DownloadListeners;
import app.listeners.MediaListeners;
import app.listeners.PlayerEventListeners;
import app.listeners.PlaylistListeners;

/**
 * Holds nothing besides the player reference, so two forwarders built on the same PlayerApi act on
 * one shared set of listeners.
 */
public class EventForwarder {

    /**
     * Target of every call; it is set only by the constructor and never checked, so a null here
     * surfaces as a NullPointerException on the first forward or dispatch call.
     */
    private PlayerApi player;

    /**
     * Takes the player as given, with no validation; the constructor registers nothing, so no
     * listener is attached until a forward method runs.
     */
    public EventForwarder(PlayerApi player) {
        this.player = player;
    }

    /**
     * The AdTimeListener parameter type matches dispatchCast further down, which removes the same
     * instance from CAST.
     */
    public void forwardCast(AdPlayerListeners.AdTimeListener listener){
        player.addListener(PlayerEventType.CAST, listener);
    }

    /**
     * Undoes forwardAdStarted, which appears much later and takes the same ViewableListener type;
     * the result is removeListener's own boolean, passed back untouched.
     */
    public boolean dispatchAdStarted(PlayerEventListeners.ViewableListener listener){
        return player.removeListener(PlayerEventType.AD_STARTED, listener);
    }

    /**
     * Undone by dispatchComplete, which accepts the same PlaylistPlayListener type.
     */
    public void forwardComplete(PlaylistListeners.PlaylistPlayListener listener){
        player.addListener(PlayerEventType.COMPLETE, listener);
    }

    /**
     * Its matching add is forwardAdTime near the end of the class, which takes the same
     * TimeListener type.
     */
    public boolean dispatchAdTime(PlayerEventListeners.TimeListener listener){
        return player.removeListener(PlayerEventType.AD_TIME, listener);
    }

    public void forwardControlbarVisibility(PlaylistListeners.PlaylistStopListener listener){
        player.addListener(PlayerEventType.CONTROLBAR_VISIBILITY, listener);
    }

    /**
     * Pairs with forwardAdViewableImpression, whose PlayerEventListeners.PlaylistListener
     * parameter is the same type accepted here.
     */
    public boolean dispatchAdViewableImpression(PlayerEventListeners.PlaylistListener listener){
        return player.removeListener(PlayerEventType.AD_VIEWABLE_IMPRESSION, listener);
    }

    /**
     * To stop delivery, pass the same PlaylistErrorListener instance to dispatchControls; the
     * caller must keep that reference, because this class stores none.
     */
    public void forwardControls(PlaylistListeners.PlaylistErrorListener listener){
        player.addListener(PlayerEventType.CONTROLS, listener);
    }

    public boolean dispatchAdWarning(PlayerEventListeners.ControlsListener listener){
        return player.removeListener(PlayerEventType.AD_WARNING, listener);
    }

    /**
     * dispatchDisplayClick reverses this registration and accepts the same PlaylistSeekListener
     * type.
     */
    public void forwardDisplayClick(PlaylistListeners.PlaylistSeekListener listener){
        player.addListener(PlayerEventType.DISPLAY_CLICK, listener);
    }

    public boolean dispatchAudioTrackChanged(PlaylistListeners.PlaylistEventListener listener){
        return player.removeListener(PlayerEventType.AUDIO_TRACK_CHANGED, listener);
    }

    /**
     * Covers ERROR only; forwardSetupError targets the separate SETUP_ERROR type, so a listener
     * meant for both must be passed to both methods.
     */
    public void forwardError(PlaylistListeners.PlaylistRestartListener listener){
        player.addListener(PlayerEventType.ERROR, listener);
    }

    public boolean dispatchAudioTracks(PlaylistListeners.PlaylistAdListener listener){
        return player.removeListener(PlayerEventType.AUDIO_TRACKS, listener);
    }

    /**
     * forwardExternalMetadata and forwardInPlaylistTimedMetadata each target a different metadata
     * event type, so each needs its own call.
     */
    public void forwardEventMessageMetadata(PlaylistListeners.PlaylistItemsListener listener){
        player.addListener(PlayerEventType.EVENT_MESSAGE_METADATA, listener);
    }

    /**
     * Removes from BEFORE_COMPLETE only; a listener also added under COMPLETE through
     * forwardComplete stays registered there until dispatchComplete runs.
     */
    public boolean dispatchBeforeComplete(PlayerEventListeners.FullscreenListener listener){
        return player.removeListener(PlayerEventType.BEFORE_COMPLETE, listener);
    }

    public void forwardExternalMetadata(PlaylistListeners.PlaylistChangeListener listener){
        player.addListener(PlayerEventType.EXTERNAL_METADATA, listener);
    }

    public boolean dispatchBeforePlay(PlayerEventListeners.MetadataListener listener){
        return player.removeListener(PlayerEventType.BEFORE_PLAY, listener);
    }

    /**
     * Reversed by dispatchFirstFrame, which takes the same PlaylistItemChangeListener type.
     */
    public void forwardFirstFrame(PlaylistListeners.PlaylistItemChangeListener listener){
        player.addListener(PlayerEventType.FIRST_FRAME, listener);
    }

    public boolean dispatchBufferChange(PlaylistListeners.PlaylistTimeListener listener){
        return player.removeListener(PlayerEventType.BUFFER_CHANGE, listener);
    }

    /**
     * dispatchFullscreen takes the same PlaylistMetadataListener type and removes it from
     * FULLSCREEN.
     */
    public void forwardFullscreen(PlaylistListeners.PlaylistMetadataListener listener){
        player.addListener(PlayerEventType.FULLSCREEN, listener);
    }

    /**
     * Removes from BUFFER, not BUFFER_CHANGE; the two events use separate method pairs, so undoing
     * forwardBufferChange needs dispatchBufferChange instead.
     */
    public boolean dispatchBuffer(PlaylistListeners.PlaylistHistoryListener listener){
        return player.removeListener(PlayerEventType.BUFFER, listener);
    }

    /**
     * Pair with dispatchIdle, which takes the same PlaylistSwitchListener type.
     */
    public void forwardIdle(PlaylistListeners.PlaylistSwitchListener listener){
        player.addListener(PlayerEventType.IDLE, listener);
    }

    public boolean dispatchCaptionsChanged(PlaylistListeners.PlaylistBufferListener listener){
        return player.removeListener(PlayerEventType.CAPTIONS_CHANGED, listener);
    }

    /**
     * Reversed by dispatchInPlaylistTimedMetadata with the same PlaylistLoadListener type.
     */
    public void forwardInPlaylistTimedMetadata(PlaylistListeners.PlaylistLoadListener listener){
        player.addListener(PlayerEventType.IN_PLAYLIST_TIMED_METADATA, listener);
    }

    public boolean dispatchCaptionsList(PlaylistListeners.PlaylistReadyListener listener){
        return player.removeListener(PlayerEventType.CAPTIONS_LIST, listener);
    }

    /**
     * forwardLevels, a few methods below, targets LEVELS, a distinct event type, and takes a
     * different listener type.
     */
    public void forwardLevelsChanged(PlaylistListeners.PlaylistSizeListener listener){
        player.addListener(PlayerEventType.LEVELS_CHANGED, listener);
    }

    /**
     * Counterpart of forwardCast at the top of the class; whatever the returned boolean means is
     * decided by PlayerApi, not by this class.
     */
    public boolean dispatchCast(AdPlayerListeners.AdTimeListener listener){
        return player.removeListener(PlayerEventType.CAST, listener);
    }

    public void forwardLevels(PlaylistListeners.PlaylistFullscreenListener listener){
        player.addListener(PlayerEventType.LEVELS, listener);
    }

    public boolean dispatchComplete(PlaylistListeners.PlaylistPlayListener listener){
        return player.removeListener(PlayerEventType.COMPLETE, listener);
    }

    /**
     * Undone by dispatchMeta, which accepts the same PlaylistMuteListener type.
     */
    public void forwardMeta(PlaylistListeners.PlaylistMuteListener listener){
        player.addListener(PlayerEventType.META, listener);
    }

    public boolean dispatchControlbarVisibility(PlaylistListeners.PlaylistStopListener listener){
        return player.removeListener(PlayerEventType.CONTROLBAR_VISIBILITY, listener);
    }

    /**
     * The matching removal is dispatchMute, with the same PlaylistQualityListener parameter.
     */
    public void forwardMute(PlaylistListeners.PlaylistQualityListener listener){
        player.addListener(PlayerEventType.MUTE, listener);
    }

    public boolean dispatchControls(PlaylistListeners.PlaylistErrorListener listener){
        return player.removeListener(PlayerEventType.CONTROLS, listener);
    }

    /**
     * Reversed by dispatchPause, which takes the same PlaylistFeedListener type.
     */
    public void forwardPause(PlaylistListeners.PlaylistFeedListener listener){
        player.addListener(PlayerEventType.PAUSE, listener);
    }

    public boolean dispatchDisplayClick(PlaylistListeners.PlaylistSeekListener listener){
        return player.removeListener(PlayerEventType.DISPLAY_CLICK, listener);
    }

    /**
     * Registers a CastStateListener under PIP_CLOSE; forwardPipOpen handles PIP_OPEN separately
     * with a CastMessageListener.
     */
    public void forwardPipClose(CastListeners.CastStateListener listener){
        player.addListener(PlayerEventType.PIP_CLOSE, listener);
    }

    public boolean dispatchError(PlaylistListeners.PlaylistRestartListener listener){
        return player.removeListener(PlayerEventType.ERROR, listener);
    }

    /**
     * Undone by dispatchPipOpen with the same CastMessageListener type.
     */
    public void forwardPipOpen(CastListeners.CastMessageListener listener){
        player.addListener(PlayerEventType.PIP_OPEN, listener);
    }

    public boolean dispatchEventMessageMetadata(PlaylistListeners.PlaylistItemsListener listener){
        return player.removeListener(PlayerEventType.EVENT_MESSAGE_METADATA, listener);
    }

    /**
     * Pair with dispatchPlay, which takes the same PlaylistRelatedListener type.
     */
    public void forwardPlay(PlaylistListeners.PlaylistRelatedListener listener){
        player.addListener(PlayerEventType.PLAY, listener);
    }

    public boolean dispatchExternalMetadata(PlaylistListeners.PlaylistChangeListener listener){
        return player.removeListener(PlayerEventType.EXTERNAL_METADATA, listener);
    }

    /**
     * Reversed by dispatchPlaybackRateChanged with the same PlaylistStartListener parameter.
     */
    public void forwardPlaybackRateChanged(PlaylistListeners.PlaylistStartListener listener){
        player.addListener(PlayerEventType.PLAYBACK_RATE_CHANGED, listener);
    }

    public boolean dispatchFirstFrame(PlaylistListeners.PlaylistItemChangeListener listener){
        return player.removeListener(PlayerEventType.FIRST_FRAME, listener);
    }

    /**
     * PLAYLIST_COMPLETE is a separate event type from COMPLETE, so this method and forwardComplete
     * register independently.
     */
    public void forwardPlaylistComplete(PlaylistListeners.PlaylistPauseListener listener){
        player.addListener(PlayerEventType.PLAYLIST_COMPLETE, listener);
    }

    public boolean dispatchFullscreen(PlaylistListeners.PlaylistMetadataListener listener){
        return player.removeListener(PlayerEventType.FULLSCREEN, listener);
    }

    /**
     * Targets PLAYLIST_ITEM, while forwardPlaylist below targets PLAYLIST; each has its own
     * dispatch partner.
     */
    public void forwardPlaylistItem(PlaylistListeners.PlaylistShareListener listener){
        player.addListener(PlayerEventType.PLAYLIST_ITEM, listener);
    }

    public boolean dispatchIdle(PlaylistListeners.PlaylistSwitchListener listener){
        return player.removeListener(PlayerEventType.IDLE, listener);
    }

    /**
     * Undone by dispatchPlaylist, which takes the same PlaylistLayoutListener type.
     */
    public void forwardPlaylist(PlaylistListeners.PlaylistLayoutListener listener){
        player.addListener(PlayerEventType.PLAYLIST, listener);
    }

    public boolean dispatchInPlaylistTimedMetadata(PlaylistListeners.PlaylistLoadListener listener){
        return player.removeListener(PlayerEventType.IN_PLAYLIST_TIMED_METADATA, listener);
    }

    /**
     * Reversed by dispatchReady with the same PlaylistScrollListener parameter.
     */
    public void forwardReady(PlaylistListeners.PlaylistScrollListener listener){
        player.addListener(PlayerEventType.READY, listener);
    }

    public boolean dispatchLevelsChanged(PlaylistListeners.PlaylistSizeListener listener){
        return player.removeListener(PlayerEventType.LEVELS_CHANGED, listener);
    }

    /**
     * The RELATED_CLOSE, RELATED_OPEN and RELATED_PLAY methods all take listener types from
     * MediaListeners, each a different one.
     */
    public void forwardRelatedClose(MediaListeners.MediaErrorListener listener){
        player.addListener(PlayerEventType.RELATED_CLOSE, listener);
    }

    public boolean dispatchLevels(PlaylistListeners.PlaylistFullscreenListener listener){
        return player.removeListener(PlayerEventType.LEVELS, listener);
    }

    /**
     * Undone by dispatchAdBreakEnd, which takes the same SeekListener type.
     */
    public void forwardAdBreakEnd(PlayerEventListeners.SeekListener listener){
        player.addListener(PlayerEventType.AD_BREAK_END, listener);
    }

    public void forwardRelatedOpen(MediaListeners.MediaTimeListener listener){
        player.addListener(PlayerEventType.RELATED_OPEN, listener);
    }

    public boolean dispatchMeta(PlaylistListeners.PlaylistMuteListener listener){
        return player.removeListener(PlayerEventType.META, listener);
    }

    /**
     * Reversed by dispatchAdBreakIgnored with the same ViewListener parameter.
     */
    public void forwardAdBreakIgnored(PlayerEventListeners.ViewListener listener){
        player.addListener(PlayerEventType.AD_BREAK_IGNORED, listener);
    }

    public void forwardRelatedPlay(MediaListeners.MediaEventListener listener){
        player.addListener(PlayerEventType.RELATED_PLAY, listener);
    }

    public boolean dispatchMute(PlaylistListeners.PlaylistQualityListener listener){
        return player.removeListener(PlayerEventType.MUTE, listener);
    }

    /**
     * AD_BREAK_START, AD_BREAK_END and AD_BREAK_IGNORED are separate types, and each forward call
     * covers only its own one.
     */
    public void forwardAdBreakStart(PlayerEventListeners.BufferListener listener){
        player.addListener(PlayerEventType.AD_BREAK_START, listener);
    }

    /**
     * SEEK and SEEKED are distinct events; forwardSeeked just below registers the other with a
     * PlaylistSeekedListener.
     */
    public void forwardSeek(PlaylistListeners.PlaylistSeekingListener listener){
        player.addListener(PlayerEventType.SEEK, listener);
    }

    public boolean dispatchPause(PlaylistListeners.PlaylistFeedListener listener){
        return player.removeListener(PlayerEventType.PAUSE, listener);
    }

    /**
     * Undone by dispatchAdClick, which takes the same ComplianceListener type.
     */
    public void forwardAdClick(PlayerEventListeners.ComplianceListener listener){
        player.addListener(PlayerEventType.AD_CLICK, listener);
    }

    public void forwardSeeked(PlaylistListeners.PlaylistSeekedListener listener){
        player.addListener(PlayerEventType.SEEKED, listener);
    }

    public boolean dispatchPipClose(CastListeners.CastStateListener listener){
        return player.removeListener(PlayerEventType.PIP_CLOSE, listener);
    }

    public void forwardAdCompanions(PlayerEventListeners.AdListener listener){
        player.addListener(PlayerEventType.AD_COMPANIONS, listener);
    }

    /**
     * Reversed by dispatchSetupError, which takes the same PlaylistEndListener type.
     */
    public void forwardSetupError(PlaylistListeners.PlaylistEndListener listener){
        player.addListener(PlayerEventType.SETUP_ERROR, listener);
    }

    public boolean dispatchPipOpen(CastListeners.CastMessageListener listener){
        return player.removeListener(PlayerEventType.PIP_OPEN, listener);
    }

    public void forwardAdComplete(PlayerEventListeners.ErrorListener listener){
        player.addListener(PlayerEventType.AD_COMPLETE, listener);
    }

    /**
     * The SHARING_CLICK, SHARING_CLOSE and SHARING_OPEN methods all take listener types from
     * DownloadListeners, each a different one.
     */
    public void forwardSharingClick(DownloadListeners.DownloadStartListener listener){
        player.addListener(PlayerEventType.SHARING_CLICK, listener);
    }

    public boolean dispatchPlay(PlaylistListeners.PlaylistRelatedListener listener){
        return player.removeListener(PlayerEventType.PLAY, listener);
    }

    public void forwardAdError(PlayerEventListeners.ConfigListener listener){
        player.addListener(PlayerEventType.AD_ERROR, listener);
    }

    public void forwardSharingClose(DownloadListeners.DownloadProgressListener listener){
        player.addListener(PlayerEventType.SHARING_CLOSE, listener);
    }

    public boolean dispatchPlaybackRateChanged(PlaylistListeners.PlaylistStartListener listener){
        return player.removeListener(PlayerEventType.PLAYBACK_RATE_CHANGED, listener);
    }

    /**
     * AD_IMPRESSION is distinct from AD_VIEWABLE_IMPRESSION; the two are registered through
     * separate methods.
     */
    public void forwardAdImpression(PlayerEventListeners.ReadyListener listener){
        player.addListener(PlayerEventType.AD_IMPRESSION, listener);
    }

    public void forwardSharingOpen(DownloadListeners.DownloadEndListener listener){
        player.addListener(PlayerEventType.SHARING_OPEN, listener);
    }

    public boolean dispatchPlaylistComplete(PlaylistListeners.PlaylistPauseListener listener){
        return player.removeListener(PlayerEventType.PLAYLIST_COMPLETE, listener);
    }

    public void forwardAdMeta(PlayerEventListeners.PlaylistItemListener listener){
        player.addListener(PlayerEventType.AD_META, listener);
    }

    /**
     * TIME and AD_TIME are separate events, handled here and by forwardAdTime respectively.
     */
    public void forwardTime(PlaylistListeners.PlaylistControlsListener listener){
        player.addListener(PlayerEventType.TIME, listener);
    }

    public boolean dispatchPlaylistItem(PlaylistListeners.PlaylistShareListener listener){
        return player.removeListener(PlayerEventType.PLAYLIST_ITEM, listener);
    }

    public void forwardAdPause(PlayerEventListeners.QualityListener listener){
        player.addListener(PlayerEventType.AD_PAUSE, listener);
    }

    /**
     * Undone by dispatchViewable, which takes the same PlaylistNextListener type.
     */
    public void forwardViewable(PlaylistListeners.PlaylistNextListener listener){
        player.addListener(PlayerEventType.VIEWABLE, listener);
    }

    public boolean dispatchPlaylist(PlaylistListeners.PlaylistLayoutListener listener){
        return player.removeListener(PlayerEventType.PLAYLIST, listener);
    }

    public void forwardAdPlay(PlayerEventListeners.CaptionListener listener){
        player.addListener(PlayerEventType.AD_PLAY, listener);
    }

    /**
     * Reversed by dispatchVisualQuality with the same PlaylistAdBreakListener parameter.
     */
    public void forwardVisualQuality(PlaylistListeners.PlaylistAdBreakListener listener){
        player.addListener(PlayerEventType.VISUAL_QUALITY, listener);
    }

    public boolean dispatchReady(PlaylistListeners.PlaylistScrollListener listener){
        return player.removeListener(PlayerEventType.READY, listener);
    }

    public void forwardAdRequest(PlayerEventListeners.VolumeListener listener){
        player.addListener(PlayerEventType.AD_REQUEST, listener);
    }

    /**
     * WARNING is distinct from AD_WARNING, which forwardAdWarning registers with a
     * ControlsListener.
     */
    public void forwardWarning(PlaylistListeners.PlaylistUpdateListener listener){
        player.addListener(PlayerEventType.WARNING, listener);
    }

    public boolean dispatchRelatedClose(MediaListeners.MediaErrorListener listener){
        return player.removeListener(PlayerEventType.RELATED_CLOSE, listener);
    }

    /**
     * Undone by dispatchAdSchedule, which takes the same AdBreakListener type.
     */
    public void forwardAdSchedule(PlayerEventListeners.AdBreakListener listener){
        player.addListener(PlayerEventType.AD_SCHEDULE, listener);
    }

    public boolean dispatchAdBreakEnd(PlayerEventListeners.SeekListener listener){
        return player.removeListener(PlayerEventType.AD_BREAK_END, listener);
    }

    public boolean dispatchRelatedOpen(MediaListeners.MediaTimeListener listener){
        return player.removeListener(PlayerEventType.RELATED_OPEN, listener);
    }

    /**
     * Reversed by dispatchAdSkipped, the last method in the class, which takes the same
     * StateListener type.
     */
    public void forwardAdSkipped(PlayerEventListeners.StateListener listener){
        player.addListener(PlayerEventType.AD_SKIPPED, listener);
    }

    public boolean dispatchAdBreakIgnored(PlayerEventListeners.ViewListener listener){
        return player.removeListener(PlayerEventType.AD_BREAK_IGNORED, listener);
    }

    public boolean dispatchRelatedPlay(MediaListeners.MediaEventListener listener){
        return player.removeListener(PlayerEventType.RELATED_PLAY, listener);
    }

    /**
     * Matching removal is dispatchAdStarted near the top of the class.
     */
    public void forwardAdStarted(PlayerEventListeners.ViewableListener listener){
        player.addListener(PlayerEventType.AD_STARTED, listener);
    }

    public boolean dispatchAdBreakStart(PlayerEventListeners.BufferListener listener){
        return player.removeListener(PlayerEventType.AD_BREAK_START, listener);
    }

    public boolean dispatchSeek(PlaylistListeners.PlaylistSeekingListener listener){
        return player.removeListener(PlayerEventType.SEEK, listener);
    }

    /**
     * Undone by dispatchAdTime, which takes the same TimeListener type.
     */
    public void forwardAdTime(PlayerEventListeners.TimeListener listener){
        player.addListener(PlayerEventType.AD_TIME, listener);
    }

    public boolean dispatchAdClick(PlayerEventListeners.ComplianceListener listener){
        return player.removeListener(PlayerEventType.AD_CLICK, listener);
    }

    public boolean dispatchSeeked(PlaylistListeners.PlaylistSeekedListener listener){
        return player.removeListener(PlayerEventType.SEEKED, listener);
    }

    public void forwardAdViewableImpression(PlayerEventListeners.PlaylistListener listener){
        player.addListener(PlayerEventType.AD_VIEWABLE_IMPRESSION, listener);
    }

    /**
     * Reverses forwardAdCompanions and accepts the same AdListener type.
     */
    public boolean dispatchAdCompanions(PlayerEventListeners.AdListener listener){
        return player.removeListener(PlayerEventType.AD_COMPANIONS, listener);
    }

    public boolean dispatchSetupError(PlaylistListeners.PlaylistEndListener listener){
        return player.removeListener(PlayerEventType.SETUP_ERROR, listener);
    }

    public void forwardAdWarning(PlayerEventListeners.ControlsListener listener){
        player.addListener(PlayerEventType.AD_WARNING, listener);
    }

    public boolean dispatchAdComplete(PlayerEventListeners.ErrorListener listener){
        return player.removeListener(PlayerEventType.AD_COMPLETE, listener);
    }

    public boolean dispatchSharingClick(DownloadListeners.DownloadStartListener listener){
        return player.removeListener(PlayerEventType.SHARING_CLICK, listener);
    }

    /**
     * AUDIO_TRACK_CHANGED and AUDIO_TRACKS are separate events with separate method pairs.
     */
    public void forwardAudioTrackChanged(PlaylistListeners.PlaylistEventListener listener){
        player.addListener(PlayerEventType.AUDIO_TRACK_CHANGED, listener);
    }

    public boolean dispatchAdError(PlayerEventListeners.ConfigListener listener){
        return player.removeListener(PlayerEventType.AD_ERROR, listener);
    }

    public boolean dispatchSharingClose(DownloadListeners.DownloadProgressListener listener){
        return player.removeListener(PlayerEventType.SHARING_CLOSE, listener);
    }

    public void forwardAudioTracks(PlaylistListeners.PlaylistAdListener listener){
        player.addListener(PlayerEventType.AUDIO_TRACKS, listener);
    }

    public boolean dispatchAdImpression(PlayerEventListeners.ReadyListener listener){
        return player.removeListener(PlayerEventType.AD_IMPRESSION, listener);
    }

    public boolean dispatchSharingOpen(DownloadListeners.DownloadEndListener listener){
        return player.removeListener(PlayerEventType.SHARING_OPEN, listener);
    }

    /**
     * Undone by dispatchBeforeComplete, which takes the same FullscreenListener type.
     */
    public void forwardBeforeComplete(PlayerEventListeners.FullscreenListener listener){
        player.addListener(PlayerEventType.BEFORE_COMPLETE, listener);
    }

    public boolean dispatchAdMeta(PlayerEventListeners.PlaylistItemListener listener){
        return player.removeListener(PlayerEventType.AD_META, listener);
    }

    public boolean dispatchTime(PlaylistListeners.PlaylistControlsListener listener){
        return player.removeListener(PlayerEventType.TIME, listener);
    }

    /**
     * Reversed by dispatchBeforePlay with the same MetadataListener parameter.
     */
    public void forwardBeforePlay(PlayerEventListeners.MetadataListener listener){
        player.addListener(PlayerEventType.BEFORE_PLAY, listener);
    }

    public boolean dispatchAdPause(PlayerEventListeners.QualityListener listener){
        return player.removeListener(PlayerEventType.AD_PAUSE, listener);
    }

    public boolean dispatchViewable(PlaylistListeners.PlaylistNextListener listener){
        return player.removeListener(PlayerEventType.VIEWABLE, listener);
    }

    /**
     * Registers under BUFFER_CHANGE only; BUFFER needs forwardBuffer.
     */
    public void forwardBufferChange(PlaylistListeners.PlaylistTimeListener listener){
        player.addListener(PlayerEventType.BUFFER_CHANGE, listener);
    }

    public boolean dispatchAdPlay(PlayerEventListeners.CaptionListener listener){
        return player.removeListener(PlayerEventType.AD_PLAY, listener);
    }

    public boolean dispatchVisualQuality(PlaylistListeners.PlaylistAdBreakListener listener){
        return player.removeListener(PlayerEventType.VISUAL_QUALITY, listener);
    }

    /**
     * Undone by dispatchBuffer, which takes the same PlaylistHistoryListener type.
     */
    public void forwardBuffer(PlaylistListeners.PlaylistHistoryListener listener){
        player.addListener(PlayerEventType.BUFFER, listener);
    }

    public boolean dispatchAdRequest(PlayerEventListeners.VolumeListener listener){
        return player.removeListener(PlayerEventType.AD_REQUEST, listener);
    }

    public boolean dispatchWarning(PlaylistListeners.PlaylistUpdateListener listener){
        return player.removeListener(PlayerEventType.WARNING, listener);
    }

    /**
     * CAPTIONS_CHANGED and CAPTIONS_LIST are separate events, each handled by its own method pair.
     */
    public void forwardCaptionsChanged(PlaylistListeners.PlaylistBufferListener listener){
        player.addListener(PlayerEventType.CAPTIONS_CHANGED, listener);
    }

    public boolean dispatchAdSchedule(PlayerEventListeners.AdBreakListener listener){
        return player.removeListener(PlayerEventType.AD_SCHEDULE, listener);
    }

    /**
     * Reversed by dispatchCaptionsList with the same PlaylistReadyListener parameter.
     */
    public void forwardCaptionsList(PlaylistListeners.PlaylistReadyListener listener){
        player.addListener(PlayerEventType.CAPTIONS_LIST, listener);
    }

    /**
     * Like every dispatch method, it only delegates to removeListener, so the result for a
     * listener that was never added is whatever PlayerApi reports.
     */
    public boolean dispatchAdSkipped(PlayerEventListeners.StateListener listener){
        return player.removeListener(PlayerEventType.AD_SKIPPED, listener);
    }

}
