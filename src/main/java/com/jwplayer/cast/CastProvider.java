/*
 * Connects JavaScript in a WebView to the remote media client of the current cast session.
 * JavaScript reaches the @JavascriptInterface methods under the name "NativeCastProvider". Getters
 * give the handler and a private reader to a ThreadBlockingCall and return its get() result.
 * Commands are posted to the handler and return at once. setCastMediaItem parses a playlist item,
 * sends a load request, and on the first status update calls loadMedia, which rebuilds the
 * playback listener and caption state and reports to the page through bridge.jsEvaluator. Each
 * operation looks up the current session again, so a session that has ended turns reads into
 * default values and commands into no-ops.
 */
package com.jwplayer.cast;

import android.net.Uri;
import android.os.Handler;
import android.util.SparseLongArray;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadRequestData;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaQueueData;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.MediaTrack;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.common.images.WebImage;
import com.jwplayer.pub.api.PlayerApi;
import com.jwplayer.pub.api.media.captions.Caption;
import com.jwplayer.pub.api.media.playlists.MediaSource;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import player.events2.PlaybackState;

import app.captions.kind.TrackType;
import app.json.PlaylistItemJson;
import app.player.events.EventDispatcher;
import cast.CaptionTrackMapper;
import cast.MediaStatusHelper;
import media.cast.RemoteMediaClient;
import player.events.CaptionEvents;
import webbridge.ToggleHolder;
import events.SeekEvent;
import mime.MimeTypeResolver;
import threading.ThreadBlockingCall;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * Receives the player through n0. The player's caption list is the fallback source when the
 * receiver reports no tracks.
 */
public final class CastProvider implements PlayerApi.PluginListener {
    private final CastStateBridge bridge;
    private final CaptionTrackMapper trackBuilder;
    private final EventDispatcher<SeekEvent> sourceEvents;
    private final EventDispatcher<SeekEvent> errorEvents;
    /**
     * Replaced on every loadMedia. seek and SeekTask set and clear its finished flag, so seek
     * needs a load to have run first.
     */
    private CastPlaybackListener session;
    private final Handler handler;
    private final CaptionEvents imageLoader;
    private final CastContext sessionHolder;
    private PlayerApi player;
    /**
     * Null until the first loadMedia. setSubtitlesTrack and refreshActiveTrack dereference it, so
     * they rely on a completed load.
     */
    private CastTrackingState trackManager;
    private final PlaylistItemJson itemParser;
    private final ToggleHolder autoplayConfig;
    /**
     * The most recently scheduled SeekTask, kept so the next seek can remove it from the handler
     * before it runs.
     */
    private Runnable pendingSeek;
    /**
     * Runs on the handler 100 ms after seek posts it, unless a newer seek removes it first.
     */
    final class SeekTask implements Runnable {
        private final double position;

        public SeekTask(double position) {
            this.position = position;
        }

        @Override
        public final void run() {
            // The session is looked up when the task runs, not when seek was called, so a session
            // that ends during the delay makes the task do nothing.
            RemoteMediaClient client = null;
            CastSession castSession = sessionHolder.getSessionManager().getCurrentCastSession();
            if (castSession != null) {
                client = castSession.getRemoteMediaClient();
            }

            if (client != null && client.hasMediaSession()) {
                // The multiplication happens before the cast to long, so fractional seconds are
                // kept: 12.7 becomes 12700 ms.
                long positionMillis = (long) (this.position * 1000L);
                // Captured so the status listener can call back into this task.
                CastProvider.SeekTask seekTask = this;
                client.seek((new com.google.android.gms.cast.e_2.a_2()).d(positionMillis).e(1).a())
                        .addStatusListener(status -> seekTask.onSeekComplete(status));
            }
        }

        /**
         * Clears the finished flag that seek set, whatever the outcome. Only a successful status
         * tells the page through triggerSeeked(). If run finds no media session, this never runs
         * and the flag stays true.
         */
        private void onSeekComplete(Status status) {
            session.finished = false;
            if (status.isSuccess()) {
                bridge.jsEvaluator.sendAdEvent("playerInstance.plugins.casting.".concat("triggerSeeked();"),
                        true, true);
            }
        }
    }

    /**
     * Called from loadItem's status callback after a fresh load, or directly when existing media
     * is reused. The caller has already checked that getMediaStatus() is non-null, which the reads
     * below need.
     */
    private void loadMedia(final RemoteMediaClient client) {
        // The old session must be handed to removeCallback and removeProgressListener before the field is overwritten, because the
        // reference is lost after that.
        if (session != null) {
            this.session.player.removeCallback(this.session);
            this.session.player.removeProgressListener(this.session);
        }

        // The new listener is bound to this client and to the player currently held in the player
        // field.
        this.session = new CastPlaybackListener(this.sessionHolder, client, this.bridge, this.sourceEvents, this.errorEvents,
                new MediaStatusHelper(), this.player);
        this.trackManager = new CastTrackingState(this, this.trackBuilder, this.imageLoader);
        List<MediaTrack> mediaTracks = client.getMediaStatus().getMediaInfo().getMediaTracks();
        long[] activeTrackIds = client.getMediaStatus().getActiveTrackIds();
        CastTrackingState trackState = this.trackManager;
        PlayerApi playerApi = this.player;
        // Stays an empty list when the player returns null, so the mapping and sizing below never
        // see null.
        List<Caption> captions = new ArrayList<Caption>();
        if (playerApi.getCaptionsList() != null) {
            captions = playerApi.getCaptionsList();
        }

        if (mediaTracks.isEmpty()) {
            // When the receiver reports no tracks, they are built from the player's captions, so
            // selection still works on media that was loaded without tracks.
            mediaTracks = trackState.trackMapper.toMediaTracks(captions);
        }

        trackState.captionTimeStamps = new SparseLongArray(captions.size());
        List<Caption> captionList = new ArrayList<Caption>();
        // The Off entry takes position 0, so real captions start at position 1 and a selection of
        // 0 means no track.
        captionList.add((new Caption.Builder()).file("off").kind(TrackType.CAPTIONS).label("Off").isDefault(false).build());

        // Stays at 0 (Off) unless an active track or the player's current caption says otherwise.
        int mediaIndex = 0;

        for(int i = 0; i < mediaTracks.size(); ++i) {
            MediaTrack mediaTrack = mediaTracks.get(i);
            // Tracks with no matching caption are skipped, so positions in captionList can differ
            // from indexes in mediaTracks.
            Caption caption = trackState.trackMapper.getCaption(captions, mediaTrack);
            if (caption != null) {
                // If several matched tracks are active, the last one wins. Example: tracks id 5
                // and id 7 both match and the active ids are [7]; captionList becomes [Off, c5,
                // c7], the map is {1:5, 2:7}, and mediaIndex is 2.
                if (activeTrackIds != null) {
                    for(int j = 0; j < activeTrackIds.length; ++j) {
                        if (activeTrackIds[j] == mediaTrack.getId()) {
                            mediaIndex = captionList.size();
                        }
                    }
                }

                // Keys are positions in captionList and values are track ids from getId().
                // refreshActiveTrack turns a chosen position back into an id through this map.
                trackState.captionTimeStamps.append(captionList.size(), mediaTrack.getId());
                captionList.add(caption);
            }
        }

        // The player's own selection overrides the one taken from the receiver's active tracks.
        // Only indexes from 1 to size-1 are used; 0 or an index out of range keeps the
        // receiver-derived index.
        int currentCaptionIndex = playerApi.getCurrentCaptions();
        Caption currentCaption = null;
        if (currentCaptionIndex > 0 && currentCaptionIndex < captions.size()) {
            currentCaption = captions.get(currentCaptionIndex);
        }

        if (currentCaption != null) {
            // indexOf gives -1 when the caption did not survive the mapping above, and Math.max
            // turns that into 0 (Off).
            mediaIndex = Math.max(0, captionList.indexOf(currentCaption));
        }

        trackState.captionEvents.sendCaptionsList(captionList, mediaIndex);
        CastProvider provider = trackState.provider;
        // Stored so refreshActiveTrack applies the same position that was just sent to the page.
        provider.trackManager.lastIndex = mediaIndex;
        provider.handler.post(provider::refreshActiveTrack);
        this.bridge.jsEvaluator.sendAdEvent("playerInstance.plugins.casting.".concat("loadComplete();"),
                true, true);

        // With autoplay off the load request did not start playback, so the page is told the state
        // is paused.
        if (!this.autoplayConfig.enabled) {
            this.bridge.pushPlayerState(PlaybackState.PAUSED);
        }

    }

    /**
     * Returns false when there is no client or no media status.
     */
    @JavascriptInterface
    public final boolean isMuted() {
        ThreadBlockingCall<Boolean> threadWaiter = new ThreadBlockingCall<Boolean>(
                handler, this::isMutedState
        );
        return threadWaiter.get();
    }

    private Boolean isMutedState() {
        RemoteMediaClient client = null;
        CastSession castSession = this.sessionHolder.getSessionManager().getCurrentCastSession();
        if (castSession != null) {
            client = castSession.getRemoteMediaClient();
        }

        if(client != null) {
            MediaStatus status = client.getMediaStatus();
            if (status != null) return status.isMute();
        }
        return Boolean.FALSE;
    }

    private void setMuted(boolean muted) {
        RemoteMediaClient client = null;
        CastSession castSession = this.sessionHolder.getSessionManager().getCurrentCastSession();
        if (castSession != null) {
            client = castSession.getRemoteMediaClient();
        }

        if (client != null && client.hasMediaSession()) {
            client.setStreamMute(muted);
        }

    }

    /**
     * Returns the stream window with keys "start" and "end". The boxed values are unboxed by
     * getDurationValue and getPositionValue.
     */
    private static Map<String, Long> getStreamBounds(RemoteMediaClient client) {
        long start = client.getStreamStart();
        long end = client.getStreamEnd();
        // When getStreamEnd() is 0 the end falls back to getStreamDuration(), so the window still has an upper bound.
        if (end == 0L) {
            end = client.getStreamDuration();
        }

        HashMap map = new HashMap();
        map.put("start", start);
        map.put("end", end);
        return (Map) map;
    }

    /**
     * Turns trackManager.lastIndex, a position in the caption list built by loadMedia, into at
     * most one track id and sends it to the receiver. Runs on the handler, posted by loadMedia and
     * setSubtitlesTrack.
     */
    private void refreshActiveTrack() {
        RemoteMediaClient client = null;
        CastSession castSession = this.sessionHolder.getSessionManager().getCurrentCastSession();
        if (castSession != null) {
            client = castSession.getRemoteMediaClient();
        }

        if (client != null && client.hasMediaSession()) {
            List trackIds = (List)(new ArrayList());
            CastTrackingState trackState = this.trackManager;
            long[] activeTrackIds;
            // A lastIndex of 0 (Off), or one with no mapped track, leaves the list empty, so an
            // empty array is passed to setActiveMediaTracks.
            if(trackState.lastIndex > 0) {
                int lastIndex = trackState.lastIndex;
                SparseLongArray captionTimeStamps = trackState.captionTimeStamps;
                Long trackId = null;
                // SparseLongArray.get returns 0 for a missing key, so the key is checked first.
                // Without the check, an unmapped position would select track id 0.
                if (captionTimeStamps.indexOfKey(lastIndex) >= 0) {
                    trackId = captionTimeStamps.get(trackState.lastIndex);
                }

                Long val = trackId;
                if (val != null) {
                    trackIds.add(val);
                }
            }

            int count = trackIds.size();
            // The list holds at most one id, copied into the primitive array that
            // setActiveMediaTracks takes.
            activeTrackIds = new long[count];

            for(int i = 0; i < count; ++i) {
                activeTrackIds[i] = ((Number)trackIds.get(i))
                        .longValue();
            }

            client.setActiveMediaTracks(activeTrackIds);
        }

    }

    @JavascriptInterface
    public final long getDuration() {
        ThreadBlockingCall<Long> threadWaiter = new ThreadBlockingCall<Long>(handler, this::getDurationValue);
        return threadWaiter.get();
    }

    /**
     * Reports the stream duration, or a signed width when a window applies. Example: start 1000,
     * end 0, duration 600000 gives end 600000 and range 599000, which is more than 120, so the
     * result is -599000. A window of 120 or less gives -1.
     */
    private Long getDurationValue() {
        RemoteMediaClient client = null;
        CastSession castSession = this.sessionHolder.getSessionManager().getCurrentCastSession();
        if (castSession != null) {
            client = castSession.getRemoteMediaClient();
        }

        if (client != null) {
            long duration = client.getStreamDuration();
            // Only when getStreamStart() is 0 and getStreamDuration() is not negative is it returned unchanged. Every other
            // case is measured from getStreamBounds instead.
            if (client.getStreamStart() == 0L && duration >= 0L) {
                return duration;
            } else {
                Map bounds = getStreamBounds(client);
                long range = (Long) bounds.get("end") - (Long) bounds.get("start");
                return Math.abs(range) > 120L ? -range : -1L;
            }
        } else {
            // 0 when there is no client at all.
            return 0L;
        }
    }

    @JavascriptInterface
    public final long getItems() {
        ThreadBlockingCall<Integer> threadWaiter = new ThreadBlockingCall<Integer>(handler, this::getItemCount);
        return threadWaiter.get();
    }

    /**
     * The queue's item count. getItems widens it to long for JavaScript.
     */
    private Integer getItemCount() {
        RemoteMediaClient client = null;
        CastSession castSession = this.sessionHolder.getSessionManager().getCurrentCastSession();
        if (castSession != null) {
            client = castSession.getRemoteMediaClient();
        }
        return client != null ? client.getMediaQueue().getItemCount() : 0;
    }

    @JavascriptInterface
    public final long getPosition() {
        ThreadBlockingCall<Long> threadWaiter = new ThreadBlockingCall<Long>(handler, this::getPositionValue);
        return threadWaiter.get();
    }

    /**
     * Example of the window branch: position 590000, start 1000, end 600000 gives 590000 - 600000
     * = -10000, an offset back from the window end. A window of 120 or less returns the raw
     * position.
     */
    private Long getPositionValue() {
        RemoteMediaClient client = null;
        CastSession castSession = this.sessionHolder.getSessionManager().getCurrentCastSession();
        if (castSession != null) {
            client = castSession.getRemoteMediaClient();
        }

        if (client != null) {
            long position = client.getApproximateStreamPosition();
            long duration = client.getStreamDuration();
            if (client.getStreamStart() == 0L && duration >= 0L) {
                return position;
            } else {
                Map bounds = getStreamBounds(client);
                long end = (Long) bounds.get("end");
                long start = (Long) bounds.get("start");
                return Math.abs(end - start) > 120L ? position - end : position;
            }
        } else {
            return 0L;
        }
    }

    /**
     * Takes the absolute value of getPosition, so the -10000 window offset becomes 10000. It makes
     * the same handler round trip as getPosition.
     */
    @JavascriptInterface
    public final long getCurrentTime() {
        return Math.abs(this.getPosition());
    }

    @JavascriptInterface
    public final double getVolume() {
        ThreadBlockingCall<Double> threadWaiter = new ThreadBlockingCall<Double>(handler, this::getVolumeLevel);
        return threadWaiter.get();
    }

    /**
     * Returns 100.0 when there is no client or no media status; otherwise it returns the
     * receiver's stream volume unchanged.
     */
    private Double getVolumeLevel() {
        RemoteMediaClient client = null;
        CastSession castSession = this.sessionHolder.getSessionManager().getCurrentCastSession();
        if (castSession != null) {
            client = castSession.getRemoteMediaClient();
        }

        if(client != null) {
            MediaStatus status = client.getMediaStatus();
            if (status != null) return status.getStreamVolume();
        }
        return Double.valueOf(100.0);
    }

    @JavascriptInterface
    public final void play() {
        // Returns at once. The command runs later on the handler and is dropped if there is no
        // client or hasMediaSession() is false.
        this.handler.post(this::resumePlayback);
    }

    /**
     * Runs on the handler, posted by play.
     */
    private void resumePlayback() {
        RemoteMediaClient client = null;
        CastSession castSession = this.sessionHolder.getSessionManager().getCurrentCastSession();
        if (castSession != null) {
            client = castSession.getRemoteMediaClient();
        }

        if (client != null && client.hasMediaSession()) {
            client.play();
        }
    }

    /**
     * Posted like play and dropped under the same conditions.
     */
    @JavascriptInterface
    public final void pause() {
        this.handler.post(this::pausePlayback);
    }

    private void pausePlayback() {
        RemoteMediaClient client = null;
        CastSession castSession = this.sessionHolder.getSessionManager().getCurrentCastSession();
        if (castSession != null) {
            client = castSession.getRemoteMediaClient();
        }

        if (client != null && client.hasMediaSession()) {
            client.pause();
        }

    }

    /**
     * Posted like play and dropped under the same conditions.
     */
    @JavascriptInterface
    public final void stop() {
        this.handler.post(this::stopPlayback);
    }

    private void stopPlayback() {
        RemoteMediaClient client = null;
        CastSession castSession = this.sessionHolder.getSessionManager().getCurrentCastSession();
        if (castSession != null) {
            client = castSession.getRemoteMediaClient();
        }

        if (client != null && client.hasMediaSession()) {
            client.stop();
        }

    }

    /**
     * The volume is captured by the posted runnable and applied later on the handler.
     */
    @JavascriptInterface
    public final void volume(final double volume) {
        this.handler.post((Runnable) (new Runnable() {
            public final void run() {
                applyVolume(volume);
            }
        }));
    }

    private void applyVolume(double volume) {
        RemoteMediaClient client = null;
        CastSession castSession = this.sessionHolder.getSessionManager().getCurrentCastSession();
        if (castSession != null) {
            client = castSession.getRemoteMediaClient();
        }

        if (client != null && client.hasMediaSession()) {
            // Input is on a 0 to 100 scale and is divided down: 50 becomes 0.5.
            client.setStreamVolume(volume / 100.0D);
        }

    }

    /**
     * Posts setMuted, which drops the command when there is no media session.
     */
    @JavascriptInterface
    public final void mute(final boolean muted) {
        this.handler.post((Runnable) (new Runnable() {
            public final void run() {
                CastProvider.this.setMuted(muted);
            }
        }));
    }

    @JavascriptInterface
    public final void next() {
        this.handler.post((Runnable) (new Runnable() {
            public final void run() {
                skipToNext();
            }
        }));
    }

    private void skipToNext() {
        RemoteMediaClient client = null;
        CastSession castSession = this.sessionHolder.getSessionManager().getCurrentCastSession();
        if (castSession != null) {
            client = castSession.getRemoteMediaClient();
        }

        if (client != null && client.hasMediaSession()) {
            // Advances the receiver's queue, passing null custom data.
            client.queueNext(null);
        }

    }

    @JavascriptInterface
    public final void seek(double position) {
        // Debounce: only the last seek requested within 100 ms is sent to the receiver
        this.handler.removeCallbacks(pendingSeek);
        SeekTask seekTask = new SeekTask(position);
        this.pendingSeek = seekTask;
        this.handler.postDelayed(seekTask, 100L);
        // Set at once and cleared only in SeekTask.onSeekComplete, so it stays true for the whole
        // debounce window and the seek request.
        this.session.finished = true;
    }

    /**
     * startPosition is in seconds and is scaled to milliseconds in loadItem. index is stored in
     * the media metadata and read back by getCurrentIndex.
     */
    @JavascriptInterface
    public final void setCastMediaItem(final String json, final int index, final long startPosition, final boolean useExistingMedia) {
        this.handler.post((Runnable) (new Runnable() {
            public final void run() {
                loadItem(json, useExistingMedia, index, startPosition);
            }
        }));
    }

    /**
     * Runs on the handler. A parse failure prints the stack trace and loads nothing.
     */
    private void loadItem(String json, boolean useExistingMedia, int index, long startPosition) {
        PlaylistItem parsedItem;
        PlaylistItem item;
        try {
            parsedItem = this.itemParser.parsePlaylistItem(json);
        } catch (JSONException exception) {
            exception.printStackTrace();
            parsedItem = (PlaylistItem)null;
        }

        item = parsedItem;
        if (item != null) {
            RemoteMediaClient client = (RemoteMediaClient)null;
            CastSession castSession = this.sessionHolder.getSessionManager().getCurrentCastSession();
            if (castSession != null) {
                client = castSession.getRemoteMediaClient();
            }

            if (client == null) {
                return;
            }

            // Reuse applies only when the receiver already has a media status. Otherwise a full
            // load request is built even if reuse was asked for.
            if (useExistingMedia && client.getMediaStatus() != null) {
                this.loadMedia(client);
            } else {
                String url = item.getFile();
                // With no file URL, the sources are sorted in place so that default sources come
                // first, and the first one is used. This branch needs at least one source.
                if (url == null || url != null && url.isEmpty()) {
                    List<MediaSource> sources = item.getSources();
                    Collections.sort(sources, (Comparator<MediaSource>)(new Comparator<MediaSource>() {
                        public final int compare(MediaSource first, MediaSource second) {
                            return CastProvider.compareSourceOrder(first, second);
                        }
                    }));
                    MediaSource source = (MediaSource)sources.get(0);
                    url = source.getFile();
                }

                // The content type is resolved from the URL, so a source without a recognised
                // extension may get a null or generic type.
                String mimeType = MimeTypeResolver.getMimeType(Uri.parse(url));
                MediaInfo.Builder infoBuilder = (new MediaInfo.Builder(url)).setContentType(mimeType).setStreamType(1);
                MediaMetadata metadata = new MediaMetadata();
                String title = item.getTitle();
                String image = item.getImage();
                String description = item.getDescription();
                boolean hasTitle;
                boolean hasDescription;
                boolean hasImage;
                // The literal text "undefined", as well as null or empty, counts as absent for the
                // title, description and image below.
                if (title != null && !title.isEmpty() && !"undefined".equals(title)) {
                    hasTitle = true;
                } else {
                    hasTitle = false;
                }

                if (hasTitle) {
                    metadata.putString("com.google.android.gms.cast.metadata.TITLE", title);
                }

                if (description != null && !description.isEmpty() && !"undefined".equals(description)) {
                    hasDescription = true;
                } else {
                    hasDescription = false;
                }

                if (hasDescription) {
                    metadata.putString("com.google.android.gms.cast.metadata.SUBTITLE", description);
                }

                if (image != null && !image.isEmpty() && !"undefined".equals(image)) {
                    hasImage = true;
                } else {
                    hasImage = false;
                }

                if (hasImage) {
                    metadata.addImage(new WebImage(Uri.parse(image)));
                }

                // Read back by getCurrentIndex to report which playlist position is playing on the
                // receiver.
                metadata.putInt("index", index);
                // The item's full JSON goes along as custom data, and the caption tracks come from
                // trackBuilder.
                MediaInfo mediaInfo = infoBuilder.setMetadata(metadata).setCustomData(this.itemParser.toJson(item)).setMediaTracks(this.trackBuilder.getMediaTracks(item)).build();
                MediaQueueData.Builder queueBuilder = new MediaQueueData.Builder();
                MediaLoadRequestData.Builder queueRequestBuilder = new MediaLoadRequestData.Builder();
                // An empty queue built here is passed through a throwaway request and its queue
                // data taken back out for the real request.
                queueRequestBuilder.setQueueData(queueBuilder.build());
                // setCurrentTime takes milliseconds, so a startPosition of 30 becomes 30000.
                MediaLoadRequestData.Builder requestBuilder = new MediaLoadRequestData.Builder().setMediaInfo(mediaInfo).setAutoplay(this.autoplayConfig.enabled).setQueueData(queueRequestBuilder.build().getQueueData()).setCurrentTime(startPosition * 1000L);
                RemoteMediaClient remoteClient = client;
                // Registered before load is called with the request. On the first onStatusUpdated where
                // getMediaStatus() is non-null, it passes itself to removeCallback and then runs loadMedia.
                client.addCallback(new RemoteMediaClient.RemoteClientCallback() {
                    @Override
                    public final void onStatusUpdated() {
                        if (remoteClient.getMediaStatus() != null) {
                            remoteClient.removeCallback(this);
                            loadMedia(remoteClient);
                        }

                    }
                });
                client.load(requestBuilder.build());
            }
        }

    }

    private void addBridge(WebView view) {
        view.addJavascriptInterface(this, "NativeCastProvider");
    }

    /**
     * Example: a rate of 1.5 on success runs
     * playerInstance.plugins.casting.triggerPlaybackRateChanged(1.5); in the page. A failed status
     * sends nothing.
     */
    private void onRateChanged(float rate, Status status) {
        if(status.isSuccess()) {
            String script = "triggerPlaybackRateChanged(" + rate + ");";
            bridge.jsEvaluator.sendAdEvent("playerInstance.plugins.casting.".concat(String.valueOf(script)), true, true);
        }
    }

    /**
     * Unlike the JavaScript commands, this calls the client directly on the caller's thread and
     * checks only that a client exists, not hasMediaSession().
     */
    public final void setPlaybackRate(final float rate) {
        RemoteMediaClient client = (RemoteMediaClient)null;
        CastSession castSession = this.sessionHolder.getSessionManager().getCurrentCastSession();
        if (castSession != null) {
            client = castSession.getRemoteMediaClient();
        }

        if (client != null) {
            CastProvider provider = this;
            client.setPlaybackRate(rate).addStatusListener(status -> provider.onRateChanged(rate, status));
        }

    }

    /**
     * index is a position in the caption list sent by loadMedia, with 0 meaning Off. It is stored
     * at once and sent to the receiver later on the handler.
     */
    public final void setSubtitlesTrack(final int index) {
        this.trackManager.lastIndex = index;
        this.handler.post((Runnable) (new Runnable() {
            public final void run() {
                refreshActiveTrack();
            }
        }));
    }

    /**
     * Stores the player that loadMedia reads captions from and passes to each new
     * CastPlaybackListener, so it must be set before a load completes.
     */
    @Override
    public final void n0(PlayerApi player) {
        this.player = player;
    }

    /**
     * Runs on the caller's thread. It returns the "index" value that loadItem put in the metadata,
     * or 0 when the client, item, media info or metadata is missing or getInt throws.
     */
    public final Integer getCurrentIndex() {
        RemoteMediaClient client = null;
        CastSession castSession = this.sessionHolder.getSessionManager().getCurrentCastSession();
        if (castSession != null) {
            client = castSession.getRemoteMediaClient();
        }

        MediaQueueItem item;
        if(client != null) {
            item = client.getCurrentItem();

            if (item != null) {
                MediaInfo mediaInfo = item.getMedia();
                if(mediaInfo != null) {
                    MediaMetadata metadata = mediaInfo.getMetadata();
                    if (metadata != null) {
                        try {
                            return metadata.getInt("index");
                        }
                        catch (Exception mediaException){
                            return 0;
                        }
                    }
                }
            }


        }
        return 0;
    }

    /**
     * Only stores collaborators. player, session and trackManager stay null until n0 and the first
     * loadMedia.
     */
    public CastProvider(CastContext sessionHolder, CastStateBridge bridge, Handler handler,
                        PlaylistItemJson itemParser, CaptionTrackMapper trackBuilder,
                        EventDispatcher<SeekEvent> sourceEvents, EventDispatcher<SeekEvent> errorEvents,
                        CaptionEvents imageLoader, WebView view, ToggleHolder autoplayConfig) {
        this.sessionHolder = sessionHolder;
        this.bridge = bridge;
        this.handler = handler;
        this.itemParser = itemParser;
        this.trackBuilder = trackBuilder;
        this.sourceEvents = sourceEvents;
        this.errorEvents = errorEvents;
        this.imageLoader = imageLoader;
        this.autoplayConfig = autoplayConfig;
        // addJavascriptInterface is posted so it runs on the handler's thread rather than the
        // constructing thread.
        this.handler.post(() -> this.addBridge(view));
    }

    // Orders default sources before the others
    private static int compareSourceOrder(MediaSource first, MediaSource second) {
        boolean firstDefault = first.isDefault();
        boolean secondDefault = second.isDefault();
        if (!firstDefault && secondDefault) {
            return 1;
        } else if (firstDefault && !secondDefault) {
            return -1;
        } else {
            return 0;
        }
    }
}
