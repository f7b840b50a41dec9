/*
 * Adapts an ExoPlayer-backed playback object to the media provider contract. setSource and init
 * parse the playlist item and its captions, and load and play start a load through the
 * LoadController. The resulting PlaybackPosition arrives in onItemUpdate, where this class, a
 * MetadataHandler and a new TrackController are attached to its event bus. Player callbacks for
 * state, timeline, video size, errors and playback parameters are turned into eventSink calls such
 * as state, seeked, seekableRangeChanged and error. Live and DVR handling share isLive, isDvr,
 * defaultPositionMs and seekPositionMs: a DVR stream reports a negative duration, and a seek to
 * the current position jumps to the live edge. resetState detaches the current player and clears
 * this shared state, and load, stop, destroy and the behind-live-window recovery all go through
 * it.
 */
package com.longtailvideo.jwplayer.core.providers;

import android.os.Handler;
import android.util.Log;

import androidx.lifecycle.Lifecycle;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.google.android.exoplayer2.source.dash.manifest.DashManifest;
import com.google.android.exoplayer2.source.hls.HlsManifest;
import com.google.android.exoplayer2.source.hls.HlsTrackMetadataEntry;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.video.VideoSize;
import com.jwplayer.pub.api.PlayerApi;
import com.jwplayer.pub.api.media.adaptive.QualityLevel;
import com.jwplayer.pub.api.media.captions.Caption;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;
import com.longtailvideo.jwplayer.player.ExoPlaybackPosition;

import app.mediaprovider.AbstractMediaProvider;
import app.mediaprovider.MetadataHandler;

import app.event2.QualityChangeEvent;

import app.captions.kind.TrackType;
import app.captions2.CaptionTracks;

import app.json.PlaylistItemJson;

import app.provider.ChangeListener;
import app.provider.ChangeRegistry;
import app.provider.UrlResolver;

import app.player.events.SeekEventDispatcher;

import bridge.ErrorEventBridge;
import bridge.PlayerEventBridge;
import bridge.QualityEventBridge;

import player.events.CaptionEvents;

import player.listeners.CueListener;
import player.listeners.ItemListener;
import player.listeners.PlaybackParametersListener;
import player.listeners.PlayerEventListener;
import player.listeners.TimelineListener;

import playback.errors2.PlaybackErrorMapper;
import playback.errors2.PlayerError;

import app.event.parse.ErrorTracker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import playback.PlaybackPosition;
import playback.LoadController;
import playback.TrackController;


import purchase.strings.StringProvider;

import metadata.CueDispatcher;
import metadata.CueScheduler;
import metadata.MetadataDispatcher;

import span.Span;

import util.CueHandler;

import webbridge.PlaybackState;
import webbridge.PlaybackStateTracker;
import webbridge.PlayerEventSink;
import webbridge.ProgressWatchdog;

import seekrange.SeekRangeEventType;
import seekrange.SeekRangeEvent;

public class ExoPlayerProvider extends AbstractMediaProvider implements
        PlaybackParametersListener,
        TimelineListener, CueListener, PlayerEventListener, ChangeListener, ItemListener, PlayerApi.PluginListener {

    private static final String TAG = "a";
    private final StringProvider stringProvider;
    private final Handler handler;
    private final CueDispatcher trackSelector;

    private final ProviderCallback listener;
    private final LoadController loadController;
    private ChangeRegistry sourceGate;
    private final ProgressWatchdog progressWatchdog;
    /**
     * Start offset in milliseconds passed to each load; -1 means no start time was given.
     */
    private long startPosition = -1;
    /**
     * Set by init; setSource treats only id 0 as the matching player.
     */
    private int playerId = 0;
    /**
     * Updated only by setSource and onPlaybackParametersChanged, and passed to every load.
     */
    private float playbackRate = 1f;
    /**
     * Requested text track, kept so it can be reapplied when a new player attaches; -1 means none,
     * and resetState restores -1.
     */
    private int subtitlesTrack = -1;
    private PrivateLifecycleObserverEpp lifecycleObserver;

    /**
     * Built from the first timeline window in whole seconds and re-sent by play, because it is
     * withheld while autoplay is pending.
     */
    private Span seekRange;
    /**
     * Makes itemLoaded fire once per load; load clears it.
     */
    private boolean hasStarted;
    private MetadataHandler metadataHandler;

    /**
     * Set by seek and consumed by reportBufferedPosition, so each seek produces at most one seeked
     * event.
     */
    private boolean seekPending;
    /**
     * Set from autoplay in setSource and cleared by play. While it is set, buffering,
     * seekable-range and seek-range events are held back. Access goes through the synchronized
     * accessors below.
     */
    private boolean pendingPlay;
    /**
     * True for a live stream whose default position is past 120000 ms; see onTimelineChanged.
     */
    public boolean isDvr;

	public boolean isLive;
    private CaptionEvents adapter;
    private List<Caption> captions;
    private PlaylistItem playlistItem;
    public PlayerApi playerApi;
    private TrackController trackManager;
    private MetadataDispatcher dataSourceFactory;
    private QualityEventBridge sourceRecord;
    private PlaybackStateTracker config;
    private CueScheduler seekHandler;
    private PlayerEventBridge seekConfig;
    private ErrorEventBridge statsConfig;
    private PlaylistItemJson itemParser;
    private SeekEventDispatcher eventSink2;
    private boolean isAd;
    public PlaybackPosition exoPlayer;
    private long defaultPositionMs;
    /**
     * -25000 marks the value as unset. resetState restores it, and onTimelineChanged replaces it
     * only while it still holds that mark. For DVR streams getPositionMs reports this field
     * instead of the player's position.
     */
    public long seekPositionMs = -25000L;
    /**
     * Starts true and is only latched true on READY. Only the lifecycle pause observer sets it
     * false, which then blocks BUFFERING reports.
     */
    boolean isPlaying = true;
    private boolean isMuted = false;
    /**
     * Volume restored on unmute; volume() updates it even while muted.
     */
    private float savedVolume = 1.0f;
    /**
     * Defaults to true when the constructor gets null.
     */
    private boolean liveEdgeSeek = true;
    @Override
    public int getBufferPercentage() {
        if (exoPlayer != null) {
            return exoPlayer.getBufferPercent();
        }
        return 0;
    }

    @Override
    public void setPlaybackRate(float rate) {
        if (exoPlayer != null) {
           exoPlayer.setPlaybackSpeed(rate);
        }
    }

    @Override
    public synchronized void onPlaybackParametersChanged(@Nullable PlaybackParameters playbackParameters) {
        if (playbackParameters == null) {
            setPlaybackRate(1f);
        } else {
            playbackRate = playbackParameters.speed;
            eventSink.playbackRateChanged(getProviderId(), playbackRate);
        }
    }

    @Override
    public void setLocale(Locale locale) {
        if (trackManager != null) {
            CaptionTracks captionTracks = trackManager.captionTracks;
            String displayName = locale.getDisplayName();
            boolean found = false;
            for (int i = 0; i < captionTracks.captions.size(); i++) {
                if (displayName.contains(captionTracks.captions.get(i).getLabel())) {
                    captionTracks.setSelectedTrack(i);
                    found = true;
                    break;
                }
            }
            if (!found) {
                Log.w("JWPlayer",
                        "Caption specified: " + locale + " (" + displayName
                        + ") is not listed in the current captions track");
            }
        }
    }

    @Override
    public void n0(PlayerApi api) {
        playerApi = api;
    }

    @Override
    public void setSubtitlesTrack(int index) {
        if (trackManager != null) {
            trackManager.selectTrack(2, index);
        }
        subtitlesTrack = index;
    }

    public ExoPlayerProvider(@NonNull StringProvider stringProvider,
                             Lifecycle lifecycle, Handler handler, LoadController loadController, PlaybackStateTracker config, QualityEventBridge sourceRecord,
                             ProviderCallback listener, CueScheduler seekHandler, PlayerEventBridge seekConfig,
                             ErrorEventBridge statsConfig, PlaylistItemJson itemParser,
                             MetadataDispatcher dataSourceFactory,
                             @Nullable Boolean liveEdgeSeekParam,
                             CaptionEvents adapter,
                             @NonNull ProgressWatchdog progressWatchdog, @NonNull PlayerEventSink eventSink,
                             @NonNull UrlResolver resolver, @NonNull ChangeRegistry sourceGate,
                             @NonNull SeekEventDispatcher seekEventDispatcher, CueDispatcher trackSelector) {

        super(eventSink, resolver);
        this.config = config;
        this.stringProvider = stringProvider;
        this.handler = handler;
        this.loadController = loadController;
        this.sourceRecord = sourceRecord;
        this.listener = listener;
        this.seekHandler = seekHandler;
        this.seekConfig = seekConfig;
        this.statsConfig = statsConfig;
        this.itemParser = itemParser;
        this.dataSourceFactory = dataSourceFactory;
        this.adapter = adapter;
        this.eventSink2 = seekEventDispatcher;
        this.trackSelector = trackSelector;

        liveEdgeSeek = (liveEdgeSeekParam == null) || liveEdgeSeekParam;
        this.progressWatchdog = progressWatchdog;
        handler.post(() -> observeLifecycle(lifecycle));
        this.progressWatchdog.owner = this;
        this.sourceGate = sourceGate;
    }

    /**
     * Converts seconds to milliseconds, truncating, so 1.2345 s becomes 1234 ms. Negative
     * positions count back from the end. A DVR duration is negative (see getDurationMs), so its
     * absolute value is used: a 600000 ms window and seek(-30) give 600000 - 30000 = 570000.
     * Otherwise positive values are clamped to the duration: with 90000 ms, seek(120) gives 90000
     * and seek(-10) gives 80000.
     */
    private long toPositionMs(float positionSec) {
        long positionMs = ((long) (positionSec * 1000));
        long durationMs = getDurationMs();

        if (isDvr) {
            if (positionMs < 0) {
                return Math.abs(durationMs)+positionMs;
            } else {
                return positionMs;
            }
        } else {
            if (positionMs < 0) {
                return durationMs + positionMs;
            } else {
                return Math.min(positionMs, durationMs);
            }
        }
    }

    private void observeLifecycle(Lifecycle lifecycle) {
        lifecycleObserver = new PrivateLifecycleObserverEpp(lifecycle, this);
    }

    /**
     * Emits LOADING, attaches this provider to the load controller, then loads using the current
     * URL, start offset, headers, rate, captions and pending-autoplay flag. It expects
     * playlistItem to have been set by setSource or init.
     */
    private void startLoad(boolean autoPlay) {
        String providerId = getProviderIdValue();
        int flag = getFlag();
        long startPosition = this.startPosition;
        eventSink.state(getProviderId(), PlaybackState.LOADING);
        loadController.attach(this);
        loadController.load(providerId, autoPlay, startPosition, true, flag, playlistItem.getHttpHeaders(), playbackRate, captions, isPendingPlay());
    }

    /**
     * Clears live and DVR state, resets and detaches the load controller, and unregisters this
     * provider and the metadata handler from the old player's event bus. It then drops the player,
     * so the next play starts a fresh load.
     */
    private void resetState(boolean src) {
        isDvr = isLive = false;
        defaultPositionMs = 0;
        seekPositionMs = -25_000L;
        loadController.reset(src);
        loadController.detach(this);

        if (exoPlayer != null) {
            exoPlayer.getEventBus().removeCueListener(this);
            exoPlayer.getEventBus().removeTimelineListener(this);
            exoPlayer.getEventBus().removePlaybackParametersListener(this);
            exoPlayer.getEventBus().removeMetadataListener(metadataHandler);
            exoPlayer.getEventBus().removePlayerListener(this);
            exoPlayer.getEventBus().setMetadataOutput(null);
            exoPlayer = null;
        }
        subtitlesTrack = -1;
    }

    private synchronized void setPendingPlay(boolean pendingPlay) {
        this.pendingPlay = pendingPlay;
    }

    private synchronized boolean isPendingPlay() {
        return pendingPlay;
    }

    /**
     * Emits seeked once after a seek, in seconds; for example, 12500 ms is reported as 12.5. For
     * DVR streams getPositionMs supplies seekPositionMs.
     */
    private void reportBufferedPosition() {
        if (seekPending) {
            seekPending = false;
            double position = getPositionMs()/1000d;
            eventSink.seeked(getProviderId(), position);
        }
    }

    // ChangeListener
    @Override
    public final void onChanged() {
        // Called by the change registry that play and load subscribe to.
        loadController.refresh();
    }

    // ItemListener
    @Override
    public final void onItemUpdate(PlaybackPosition item) {
        exoPlayer = item;
        if(item instanceof ExoPlaybackPosition) {
            ExoPlaybackPosition exoPlaybackPosition = (ExoPlaybackPosition)item;
            seekHandler.cancelMessages();
            seekHandler.player = exoPlaybackPosition;
        }
        // A fresh handler per player; resetState removes it from the bus again.
        metadataHandler = new MetadataHandler(exoPlayer, eventSink, seekConfig, dataSourceFactory, getProviderId(), playerApi, trackSelector);
        exoPlayer.getEventBus().addCueListener(this);
        exoPlayer.getEventBus().addItemListener(this);
        exoPlayer.getEventBus().addItemListener(seekHandler);
        exoPlayer.getEventBus().addPlayerListener(this);
        exoPlayer.getEventBus().setMetadataOutput(metadataHandler);
        exoPlayer.getEventBus().addMetadataListener(metadataHandler);
        exoPlayer.getEventBus().addPlaybackParametersListener(this);
        // A new TrackController per player, so its tracksApplied flag starts false for each
        // attachment.
        trackManager = new TrackController(exoPlayer, eventSink, getProviderId(), new CaptionTracks(stringProvider, exoPlayer, adapter),stringProvider);

        if (sourceRecord != null){
            sourceRecord.trackController = trackManager;
        }
        if (this.subtitlesTrack != -1) {
            trackManager.selectTrack(2, subtitlesTrack);
        }
        // Mute is set from config.muted each time a player attaches.
        mute(this.config.muted);

        // Timers start only after every listener is registered.
        eventSink.startTimers(getProviderId());
    }

    @Override
    public final void onVideoSizeChanged(VideoSize videoSize) {
        if (exoPlayer instanceof ExoPlaybackPosition) {
            ExoPlaybackPosition exoPlaybackPosition = (ExoPlaybackPosition)exoPlayer;
            List<Format> videoTracks = exoPlaybackPosition.getTracks(0);
            int selectedIndex = exoPlaybackPosition.selectedVideoIndex;
            Format selectedFormat = exoPlaybackPosition.exoPlayer.getVideoFormat();

            // 1. Determine active audio groupID
            String selectedAudio = null;
            if (selectedFormat.metadata != null && selectedFormat.metadata.length() > 0) {
                search:
                for (int i = 0; i < selectedFormat.metadata.length(); i++) {
                    if (selectedFormat.metadata.get(i) instanceof HlsTrackMetadataEntry) {
                        HlsTrackMetadataEntry hlsMetadata = (HlsTrackMetadataEntry) selectedFormat.metadata.get(i);
                        for (HlsTrackMetadataEntry.VariantInfo variantInfo : hlsMetadata.variantInfos) {
                            if (variantInfo.audioGroupId != null) {
                                selectedAudio = variantInfo.audioGroupId;
                                break search;
                            }
                        }
                    }
                }
            }

            // 2. Set audio tracks on trackController and select the active one using groupID
            List<Format> formats = trackManager.player.getTracks(1);
            // With no group found, every audio track is applied. With no group and no audio
            // tracks, the else branch runs and applies an empty list.
            if (selectedAudio == null && formats.size() > 0) {
                trackManager.applyAudioTracks(formats);
            } else {
                List<Format> filteredFormats = new ArrayList<>();
                for (Format format : formats) {
                    if (format.metadata != null && format.metadata.length() > 0) {
                        for (int i = 0; i < format.metadata.length(); i++) {
                            if (format.metadata.get(i) instanceof HlsTrackMetadataEntry) {
                                HlsTrackMetadataEntry hlsMetadata = (HlsTrackMetadataEntry) format.metadata.get(i);
                                if (hlsMetadata.groupId != null && hlsMetadata.groupId.equals(selectedAudio)) {
                                    filteredFormats.add(format);
                                }
                            }
                        }
                    }
                }
                trackManager.applyAudioTracks(filteredFormats);
            }

            // 3. Find the quality track that matches the active video track
            for (int i = 0; i < videoTracks.size(); i++) {
                Format format = videoTracks.get(i);
                // Makes the event fire only when the matching index differs from the one already
                // recorded.
                boolean changeTrack = selectedIndex != i;
                if (format.height == selectedFormat.height
                        && format.width == selectedFormat.width
                        && (format.averageBitrate > 0 ? format.averageBitrate : format
                        .peakBitrate) == (selectedFormat.averageBitrate > 0
                        ? selectedFormat.averageBitrate : selectedFormat.peakBitrate)
                        && changeTrack) {
                    exoPlaybackPosition.selectedVideoIndex = i;
                    QualityLevel qualityLevel = trackManager
                            .findQualityLevel(selectedFormat);
                    if (qualityLevel != null) {
                        String source = QualityChangeEvent.QualityChangeSource.AUTO.name();
                        trackManager.eventSink.visualQuality(trackManager.providerId, true,
                                qualityLevel, source);
                    }
                    // Stops at the first match, so at most one quality event is sent per size
                    // change.
                    return;
                }
            }
        }
    }

    @Override
    public void destroy() {
        resetState(true);
        progressWatchdog.handler.removeCallbacks(progressWatchdog.tickRunnable);
    }

    @Override
    public final app.playback.SessionInfo getSessionInfo() {
        return loadController;
    }

    @Override
    public final void onPlayerStateChanged(boolean isPlaying, int state) {
        // Stop delivering watchdog updates when the player is not playing
        boolean pause = !isPlaying;
        int state1 = exoPlayer == null ? Player.STATE_IDLE :exoPlayer.getPlaybackState();
        if (pause) {
            progressWatchdog.handler.removeCallbacks(progressWatchdog.tickRunnable);
        }
        if (exoPlayer.isPlaying() && state1 == Player.STATE_READY) {
          progressWatchdog.start();
        }

        switch (state) {
            case Player.STATE_READY:
                reportBufferedPosition();

                player.events2.PlaybackState playerState = this.config.state;
                // PAUSED is re-sent only when the shared config state was PAUSED or BUFFERING and
                // playback is not active.
                if ((playerState == player.events2.PlaybackState.PAUSED || playerState == player.events2.PlaybackState.BUFFERING) && !isPlaying) {
                    eventSink.state(getProviderId(), PlaybackState.PAUSED);
                }

                if (!hasStarted) {
                    hasStarted = true;
                    eventSink.itemLoaded(getProviderId());
                }

                // Each READY while playing signals the first frame and then PLAYING. Tracks are
                // published only the first time for this TrackController.
                if (isPlaying) {
                    trackSelector.flushPending();
                    listener.onFirstFrame();

                    PlaybackPosition player = this.exoPlayer;
                    trackManager.player = player;
                    if (!trackManager.tracksApplied) {
                        List<Format> videoTracks = player.getTracks(0);
                        List<Format> audioTracks = player.getTracks(1);
                        List<Format> textTracks = player.getTracks(2);
                        // Nothing is published until some video or audio track exists. Audio
                        // tracks are applied here only for audio-only media; for video,
                        // onVideoSizeChanged applies them.
                        if (videoTracks.size() > 0 || audioTracks.size() > 0) {
                            trackManager.applyVideoTracks(videoTracks);
                            if (videoTracks.size() == 0) {
                                trackManager.applyAudioTracks(audioTracks);
                            }
                            CaptionTracks captionTracks = trackManager.captionTracks;
                            captionTracks.player.beginTrackChange();
                            captionTracks.addFormats(textTracks);
                            // The captions list is sent only when it holds more than one entry.
                            if (captionTracks.captions.size() > 1) {
                                List<Caption> captionList = captionTracks.captions;
                                int defaultIndex = captionTracks.selectedIndex;
                                captionTracks.tracksListener.sendCaptionsList(captionList, defaultIndex);
                            }
                            // A track index of -1 leaves text output disabled.
                            captionTracks.player.setTrack(2, captionTracks.playerTrackIndex);
                            // endTrackChange runs only when a text track is actually selected.
                            if (captionTracks.playerTrackIndex != -1) {
                                captionTracks.player.endTrackChange();
                            }
                            trackManager.tracksApplied = true;
                        }
                    }
                    eventSink.state(getProviderId(), PlaybackState.PLAYING);

                }

                // Latches true once playing has been seen; a READY while paused does not clear it.
                this.isPlaying = isPlaying || this.isPlaying;

                break;
            case Player.STATE_BUFFERING:
                // Buffering is not reported while autoplay is pending or after a lifecycle pause.
                if (this.isPlaying && !isPendingPlay()) {
                    eventSink.state(getProviderId(), PlaybackState.BUFFERING);
                }
                break;
            case Player.STATE_ENDED:
                // The final position is reported before COMPLETE, then the cue dispatcher is reset
                // and watchdog ticks stop.
                reportBufferedPosition();
                eventSink.state(getProviderId(), PlaybackState.COMPLETE);
                trackSelector.reset();
                progressWatchdog.handler.removeCallbacks(progressWatchdog.tickRunnable);
                break;
            default:
                break;
        }


    }

    @Override
    public void init(String itemJson, String providerId, int id) {
        playlistItem = null;
        try {
            JSONObject json = new JSONObject(itemJson);
            playlistItem = itemParser.parsePlaylistItem(json);
            isAd =  json.has("adType");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        this.providerId = providerId;
        this.playerId = id;
    }

    @Override
    public boolean isAudioFile() {
        if (exoPlayer == null) {
            return false;
        }
        List<Format> audioTracks = exoPlayer.getTracks(1);
        List<Format> videoTracks = exoPlayer.getTracks(0);
        List<Format> captionTracks = exoPlayer.getTracks(2);

        return !audioTracks.isEmpty() && videoTracks.isEmpty() && captionTracks.isEmpty();

    }

    @Override
    public final void onTimelineChanged(Timeline timeline,
                                        Object manifest) {
        if (!timeline.isEmpty()) {
            Timeline.Window window = new Timeline.Window();
            timeline.getWindow(0, window);
            defaultPositionMs = window.getDefaultPositionMs();
            if(window.isLive) {
                seekRange = new Span(window.getDefaultPositionMs() / 1000, window.getDefaultPositionMs() / 1000);
            } else {
                seekRange = new Span(window.getDurationMs() / 1000, window.getDefaultPositionMs() / 1000);

            }
            if (!isPendingPlay())
                eventSink.seekableRangeChanged(getProviderId(), seekRange.start, seekRange.offset);
            if(manifest instanceof HlsManifest) {
                // HLS counts as live when the media playlist has no end tag, DASH when the
                // manifest is dynamic, and anything else never counts as live.
                isLive = !((HlsManifest) manifest).mediaPlaylist.hasEndTag;
            } else if(manifest instanceof DashManifest) {
                isLive = ((DashManifest) manifest).dynamic;
            } else {
                isLive = false;
            }
            // For example, a live default position of 300000 ms makes the stream DVR, while 90000
            // ms leaves it plain live.
            isDvr = isLive && defaultPositionMs > 120000L;
            if(isDvr && seekPositionMs == -25_000L) {
                // Converts the span length back to milliseconds; this runs only while the value is
                // still the unset mark.
                seekPositionMs = seekRange.length * 1000;
            }
            if(!isAd) {
                // Ads never dispatch seek ranges, and pending autoplay defers them until play
                // re-sends them.
                if (!isPendingPlay())
                    eventSink2.dispatch(SeekRangeEventType.SEEK_RANGE, new SeekRangeEvent(this.playerApi, seekRange));
            }
        }
    }

    @Override
    public void play() {
        sourceGate.addChangeListener(this);
        loadController.prepare();
        if (isPendingPlay()) {
            listener.onChanged();
            setPendingPlay(false);
        }

        // Re-sends the range that onTimelineChanged held back while autoplay was pending.
        if (seekRange != null) {
            eventSink.seekableRangeChanged(getProviderId(), seekRange.start, seekRange.offset);
            eventSink2.dispatch(SeekRangeEventType.SEEK_RANGE, new SeekRangeEvent(playerApi, seekRange));
        }

        if (this.exoPlayer != null) {
            loadController.clear();
            exoPlayer.setPlaying(true);
        } else {
            loadController.clear();
            resetState(false);
            startLoad(true);
        }
    }

    @Override
    public void pause() {
        // Does nothing until a player is attached.
        if(this.exoPlayer != null) {
            this.exoPlayer.setPlaying(false);
            eventSink.state(getProviderId(), PlaybackState.PAUSED);
        }
    }

    @Override
    public void stop() {
        resetState(true);
    }

    @Override
    public void seek(float position) {
        seekPending = true;
        long positionMs = toPositionMs(position);
        long currentPosition = toPositionMs(seekPositionMs / 1000);
        if (this.exoPlayer != null && positionMs < Long.MAX_VALUE) {
            if(isDvr && positionMs == currentPosition && liveEdgeSeek) {
                seekPositionMs = defaultPositionMs;
                eventSink.seeking(getProviderId());
                this.exoPlayer.seekToLiveEdge();
            } else {
                eventSink.seeking(getProviderId());
                long seekPosition = Math.abs(positionMs);
                exoPlayer.seekTo(seekPosition);
                seekPositionMs = seekPosition;
            }
        }
    }

    @Override
    public final synchronized long getPositionMs() {
        return this.exoPlayer != null ? this.isDvr ? seekPositionMs : this.exoPlayer
                        .getPosition() : 0;
    }

    @Override
    public final synchronized long getCurrentPositionMs() {
        return this.exoPlayer != null ? this.exoPlayer.getPosition() : 0;
    }

    @Override
    public final synchronized long getDurationMs() {
        if(this.exoPlayer != null) {
            if(this.isLive && !isDvr) {
                return -1_000L;
            } else if (isDvr) {
                return this.exoPlayer.getDuration() * -1;
            }
            return this.exoPlayer.getDuration();
        } else {
            return 0;
        }
    }

    @Override
    public void load() {
        eventSink.state(getProviderId(), PlaybackState.LOADING);
        if (!isPendingPlay()) {
            listener.onChanged();
            sourceGate.addChangeListener(this);
        }
        hasStarted = false;
        seekPending = false;
        resetState(true);
        startLoad(false);
    }

    @Override
    public void setCurrentQuality(int qualityId) {
        this.trackManager.selectTrack(0, qualityId);
    }

    /**
     * Type 1 is the audio group, with the same TrackController requirement.
     */
    @Override
    public void setCurrentAudioTrack(int qualityId) {
        this.trackManager.selectTrack(1, qualityId);
    }

    @Override
    public void setSource(String fileName, String captionsJson, String itemJson, float startTime, boolean autoplay,
                          float playbackRate) {
        super.setSource(fileName, captionsJson, itemJson, startTime, autoplay, playbackRate);
        // Only player id 0 counts as matching. trackSelector is readied only for autoplay on the
        // matching player.
        boolean idMatch = playerId == 0;
        trackSelector.ready = autoplay && idMatch;
        setProviderIdValue(urlResolver.resolveUrl(fileName));
        this.playbackRate = playbackRate;
        startPosition = startTime != -1 ? (int) (startTime * 1000) : -1;
        playlistItem = null;
        try {
            playlistItem = itemParser.parsePlaylistItem(itemJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (playlistItem != null) {
            List<Caption> captions = new ArrayList<>();
            for (Caption caption : playlistItem.getTracks()) {
                if (caption.getKind() == TrackType.CAPTIONS) {
                    captions.add(new Caption.Builder(caption).file(urlResolver.resolveUrl(caption.getFile())).build());
                }
            }
            this.captions = captions;
        }
        setPendingPlay(autoplay);
    }

    @Override
    public void volume(float percentage) {
        if (this.exoPlayer != null) {
          savedVolume = percentage;
          if(!isMuted) {
              this.exoPlayer.setVolume(percentage);
          }
          eventSink.volume(getProviderId(), percentage);
        }
    }

    @Override
    public void mute(boolean mute) {
        if(this.exoPlayer != null) {
            if(mute) {
                if (!isMuted) {
                    savedVolume = this.exoPlayer.getVolume();
                }
                this.exoPlayer.setVolume(0f);
            } else {
                this.exoPlayer.setVolume(savedVolume);
            }
            isMuted = mute;
        }
    }

    @Override
    public final void onError(Exception error) {
        error.printStackTrace();
        boolean isBehindLiveWindow = false;
        if(error instanceof ExoPlaybackException){
            ExoPlaybackException exoPlaybackException = (ExoPlaybackException)error;
            if (exoPlaybackException.type == ExoPlaybackException.TYPE_SOURCE) {
               Throwable cause = exoPlaybackException.getSourceException();
               while (cause != null) {
                   if(cause instanceof BehindLiveWindowException) {
                     isBehindLiveWindow = true;
                     break;
                   }
                   cause = cause.getCause();
               }
            }
        }
        if (isBehindLiveWindow) {
            exoPlayer.resetToLive();
            resetState(true);
            startLoad(true);
        } else {
            PlayerError e = PlaybackErrorMapper.toPlayerError(error);
            ErrorTracker errorTracker = statsConfig.errorRegistry;
            errorTracker.errors.put(errorTracker.errorCount, error);
            eventSink.error(getProviderId(), e.category, e.code, errorTracker.errorCount++);
            listener.onError(error);
        }
    }

    @Override
    public final void onCues(@NonNull List<Cue> cues) {
        CueHandler.handleCues(cues);
    }

    @Override
    public final void onCleared() {
    }

    /**
     * onFirstFrame is called on every READY while playing. onError gets errors other than the
     * behind-live-window case. onChanged is called from play when autoplay was pending and from
     * load when it was not.
     */
    public interface ProviderCallback {

        void onFirstFrame();

        void onError(Exception error);

        void onChanged();
    }

    /**
     * True only when audio tracks exist and no video does; unlike isAudioFile, text tracks are not
     * considered.
     */
    public final boolean hasSeekRange() {
        if (exoPlayer == null) {
            return false;
        }
        List<Format> audioTracks = exoPlayer.getTracks(1);
        List<Format> videoTracks = exoPlayer.getTracks(0);
        if (!audioTracks.isEmpty() && videoTracks.isEmpty()) {
            return true;
        }
        return false;
    }
}
