/*
 * Collects playlist-side callback interfaces. Most extend EventMarker and declare one method
 * taking one app.event2 event, but PlaylistItemClickListener and PlaylistLoadedListener do not
 * extend it. RelatedController implements PlaylistRestartListener, PlaylistShareListener and
 * PlaylistLayoutListener. In setConfig it registers for ERROR on its PlaybackEventDispatcher and
 * for PLAYLIST_ITEM and PLAYLIST on its PlaylistEventDispatcher. Its onPlaylistItem reads the size
 * of the playlist stored by onPlaylist, so a playlist event must arrive before the first item
 * event.
 */
package app.listeners;

import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import app.event2.AudioTracksEvent;
import app.event2.CaptionsListEvent;
import app.event2.ConfigEvent;
import app.event2.ControlsEvent;
import app.event2.DateRangeEvent;
import app.event2.ErrorEvent;
import app.event2.EventMarker;
import app.event2.EventMessageEvent;
import app.event2.ExternalMetadataEvent;
import app.event2.FullscreenEvent;
import app.event2.IndexEvent;
import app.event2.IndexEvent2;
import app.event2.InfoEvent;
import app.event2.LabelEvent;
import app.event2.MetadataEvent;
import app.event2.MuteEvent;
import app.event2.MuteEvent2;
import app.event2.PauseEvent;
import app.event2.PlaylistItemEvent;
import app.event2.PlaylistEvent;
import app.event2.PositionEvent;
import app.event2.PositionEvent2;
import app.event2.QualityChangeEvent;
import app.event2.QualityLevelsEvent;
import app.event2.ReasonChangeEvent;
import app.event2.ReasonEvent;
import app.event2.ResetEvent;
import app.event2.ResizeEvent;
import app.event2.ResumeEvent;
import app.event2.RetryEvent;
import app.event2.SeekEvent;
import app.event2.SeekEvent2;
import app.event2.StateChangeEvent;
import app.event2.StringValue;
import app.event2.ToggleEvent2;
import app.event2.TrackCountEvent;
import app.event2.ViewSizeEvent;
import app.event2.VolumeEvent;
import app.event2.WarningEvent;

public interface PlaylistListeners {

    /**
     * Not an EventMarker. The click handler receives the item, its index and a PlaylistItemActions
     * on which it can call onSelect, onClose or skip.
     */
    public interface PlaylistItemClickListener {
        public static interface PlaylistItemActions {
            void onSelect(PlaylistItem item);
            void onClose();
            void skip();
        }
        void onItemClick(PlaylistItemActions itemActions, PlaylistItem item, int index);
    }

    interface PlaylistChangeListener extends EventMarker {
        void onExternalMetadata(ExternalMetadataEvent externalMetadataEvent);
    }

    interface PlaylistItemsListener extends EventMarker {
        void onEventMessage(EventMessageEvent eventMessageEvent);
    }

    interface PlaylistLoadListener extends EventMarker {
        void onDateRange(DateRangeEvent dateRangeEvent);
    }

    /**
     * Does not extend EventMarker. It shares the onValue name with StringListener but takes a
     * StringValue rather than a String.
     */
    interface PlaylistLoadedListener {
        void onValue(StringValue stringValue);
    }

    interface PlaylistNextListener extends EventMarker {
        void onViewable(ControlsEvent controlsEvent);
    }

    interface PlaylistStartListener extends EventMarker {
        void onPlaybackRateChanged(PositionEvent positionEvent);
    }

    interface PlaylistEndListener extends EventMarker {
        void onSeeked(PositionEvent2 positionEvent2);
    }

    interface PlaylistItemChangeListener extends EventMarker {
        void onFirstFrame(VolumeEvent volumeEvent);
    }

    interface PlaylistSeekListener extends EventMarker {
        void onDisplayClick(ResetEvent resetEvent);
    }

    interface PlaylistPlayListener extends EventMarker {
        void onComplete(ResumeEvent resumeEvent);
    }

    interface PlaylistPauseListener extends EventMarker {
        void onPlaylistComplete(PauseEvent pauseEvent);
    }

    interface PlaylistStopListener extends EventMarker {
        void onControlbarVisibility(MuteEvent muteEvent);
    }

    interface PlaylistErrorListener extends EventMarker {
        void onControls(FullscreenEvent fullscreenEvent);
    }

    interface PlaylistTimeListener extends EventMarker {
        void onBufferChange(SeekEvent2 seekEvent2);
    }

    interface PlaylistVolumeListener extends EventMarker {
        void onMetadataCueParsed(ConfigEvent configEvent);
    }

    interface PlaylistMuteListener extends EventMarker {
        void onMetadata(MetadataEvent metadataEvent);
    }

    interface PlaylistBufferListener extends EventMarker {
        void onCaptionsChanged(IndexEvent indexEvent);
    }

    interface PlaylistReadyListener extends EventMarker {
        void onCaptionsList(CaptionsListEvent captionsListEvent);
    }

    interface PlaylistEventListener extends EventMarker {
        void onAudioTrackChanged(RetryEvent retryEvent);
    }

    interface PlaylistCaptionListener extends EventMarker {
        void onVolume(TrackCountEvent trackCountEvent);
    }

    interface PlaylistQualityListener extends EventMarker {
        void onMute(MuteEvent2 muteEvent2);
    }

    interface PlaylistAdListener extends EventMarker {
        void onAudioTracks(AudioTracksEvent audioTracksEvent);
    }

    interface PlaylistAdBreakListener extends EventMarker {
        void onVisualQuality(QualityChangeEvent qualityChangeEvent);
    }

    interface PlaylistSizeListener extends EventMarker {
        void onLevelsChanged(IndexEvent2 indexEvent2);
    }

    interface PlaylistFullscreenListener extends EventMarker {
        void onLevels(QualityLevelsEvent qualityLevelsEvent);
    }

    interface PlaylistMetadataListener extends EventMarker {
        void onFullscreen(ToggleEvent2 toggleEvent2);
    }

    interface PlaylistControlsListener extends EventMarker {
        void onTime(ViewSizeEvent viewSizeEvent);
    }

    interface PlaylistConfigListener extends EventMarker {
        void onSeek(ResizeEvent resizeEvent);
    }

    /**
     * Implemented by RelatedController, which unregisters from its events when onError receives an
     * ErrorEvent.
     */
    interface PlaylistRestartListener extends EventMarker {
        /**
         * RelatedController removes its ERROR, PLAYLIST_ITEM and PLAYLIST registrations here, and
         * a later setConfig call adds them back.
         */
        void onError(ErrorEvent errorEvent);
    }

    interface PlaylistUpdateListener extends EventMarker {
        void onWarning(WarningEvent warningEvent);
    }

    interface PlaylistSwitchListener extends EventMarker {
        void onIdle(InfoEvent infoEvent);
    }

    interface PlaylistHistoryListener extends EventMarker {
        void onBuffer(StateChangeEvent stateChangeEvent);
    }

    interface PlaylistFeedListener extends EventMarker {
        void onPause(ReasonEvent reasonEvent);
    }

    interface PlaylistRelatedListener extends EventMarker {
        void onPlay(ReasonChangeEvent reasonChangeEvent);
    }

    interface PlaylistShareListener extends EventMarker {
        /**
         * RelatedController's implementation records the item's media id, or its file when there
         * is none, as seen. It then announces the next playlist item as up next, or at the last
         * index shows or defers discovery. Finally it starts a feed request unless one is still
         * loading.
         */
        void onPlaylistItem(PlaylistItemEvent playlistItemEvent);
    }

    interface PlaylistLayoutListener extends EventMarker {
        /**
         * RelatedController stores the event's playlist, which onPlaylistItem indexes to find the
         * next item, and clears its loading flag so the next onPlaylistItem may start a request.
         */
        void onPlaylist(PlaylistEvent playlistEvent);
    }

    interface PlaylistSkinListener extends EventMarker {
        void onSetupError(LabelEvent labelEvent);
    }

    interface PlaylistScrollListener extends EventMarker {
        void onReady(SeekEvent seekEvent);
    }
}
