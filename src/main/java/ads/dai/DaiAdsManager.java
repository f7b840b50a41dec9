package ads.dai;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;

import com.google.ads.interactivemedia.v3.api.Ad;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.CuePoint;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.google.ads.interactivemedia.v3.api.StreamDisplayContainer;
import com.google.ads.interactivemedia.v3.api.StreamManager;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.jwplayer.ima.dai.PrivateLifecycleObserverDc;

import app.event2.PlaylistItemEvent;
import app.event2.ViewSizeEvent;
import app.event2.VolumeEvent;
import app.listeners.PlaylistListeners;
import app.player.events.EventDispatcher;

import events.PlaybackEvent;
import events.PlaylistEvent;
import events.SeekEvent;

import org.json.JSONException;
import org.json.JSONObject;

import track.TrackInfo;

import webbridge.CuePointListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Acts as a wrapper for the IMA SDK. Handles all communication with the IMA DAI SDK.
 */
@SuppressWarnings("unused")
public final class DaiAdsManager implements AdErrorEvent.AdErrorListener,
    AdEvent.AdEventListener, AdsLoader.AdsLoadedListener, PlaylistListeners.PlaylistItemChangeListener,
    PlaylistListeners.PlaylistShareListener, PlaylistListeners.PlaylistControlsListener {

    private final Context context;
    AdsLoader adsLoader;
    final ImaSdkFactory sdkFactory;
    private final ViewGroup adContainer;
    private StreamDisplayContainer displayContainer;
    CastSessionImpl videoStreamPlayer;
    ImaSdkSettings sdkSettings;
    private final EventDispatcher<PlaybackEvent> firstFrameEvents;
    private final EventDispatcher<PlaylistEvent> playlistEvents;
    private final EventDispatcher<SeekEvent> timeEvents;
    CuePointListener listener;
    ViewSizeEvent playerTime;
    private final DaiAdEventTracker tracker;
    private List<View> overlayViews;
    private PrivateLifecycleObserverDc lifecycleObserver;
    private final Logger logger;
    private final String adPositionKey = "adposition";
    private final String emptyValue = "";

    /**
     * Set by AD_BREAK_STARTED and cleared by AD_BREAK_ENDED; pause and resume do nothing while it
     * is false.
     */
    boolean adBreakActive = false;
    StreamManager streamManager;
    /**
     * pendingUrl and fallbackCallback are set after a stream request; onAdError hands the URL to
     * the callback once and then clears the callback.
     */
    String pendingUrl;
    FallbackCallback fallbackCallback;

    /**
     * Sets up the IMA SDK objects and subscribes to JW events.
     */
    public DaiAdsManager(
        final Context context,
        final LifecycleOwner lifecycleOwner,
        final CastSessionImpl videoStreamPlayer,
        final Logger logger,
        final CuePointListener listener,
        final EventDispatcher<PlaybackEvent> firstFrameEvents,
        final EventDispatcher<PlaylistEvent> playlistEvents,
        final EventDispatcher<SeekEvent> timeEvents,
        final ViewGroup adContainer,
        final List<View> overlayViews,
        final ImaSdkSettings sdkSettings,
        final DaiAdEventTracker adEventTracker,
        final ImaSdkFactory sdkFactory) {
        this.context = context;
        this.listener = listener;
        this.firstFrameEvents = firstFrameEvents;
        this.playlistEvents = playlistEvents;
        this.timeEvents = timeEvents;
        this.adContainer = adContainer;
        this.sdkSettings = sdkSettings;
        this.sdkFactory = sdkFactory;
        this.videoStreamPlayer = videoStreamPlayer;
        this.logger = logger;

        // Runs before overlayViews is stored, so this first call registers no overlays; they are
        // registered when setupAds runs again, as loadStream does.
        setupAds();

        tracker = adEventTracker;
        this.overlayViews = overlayViews;
        lifecycleObserver = new PrivateLifecycleObserverDc(lifecycleOwner.getLifecycle(), this);
        subscribe();
    }

    /**
     * Each call builds a new display container and a new ads loader, replacing the previous
     * adsLoader reference. Settings without a language get the device locale, lower-cased with
     * Locale.US so the result does not depend on the default locale, e.g. "en_US" becomes "en_us".
     */
    final void setupAds() {
        if (sdkSettings == null) {
            sdkSettings = sdkFactory.createImaSdkSettings();
            sdkSettings.setLanguage(
                context.getResources().getConfiguration().locale.toString().toLowerCase(Locale.US));
        }
        // Covers settings passed in by the caller that carry a null or empty language.
        if (sdkSettings.getLanguage() == null || sdkSettings.getLanguage().isEmpty()) {
            sdkSettings.setLanguage(
                context.getResources().getConfiguration().locale.toString().toLowerCase(Locale.US));
        }
        // Overwrites the player type even on caller-provided settings.
        sdkSettings.setPlayerType("DAISamplePlayer");

        displayContainer = sdkFactory.createStreamDisplayContainer();
        displayContainer.setVideoStreamPlayer(videoStreamPlayer);
        displayContainer.setAdContainer(adContainer);
        if (overlayViews != null) {
            for (View overlay : overlayViews) {
                displayContainer.registerVideoControlsOverlay(overlay);
            }
        }

        adsLoader = sdkFactory.createAdsLoader(context, sdkSettings, displayContainer);
    }

    /**
     * Subscribe to JW playlist item, first frame and time events
     */
    public void subscribe() {
        playlistEvents.addListener(PlaylistEvent.PLAYLIST_ITEM, this);
        firstFrameEvents.addListener(PlaybackEvent.FIRST_FRAME, this);
        timeEvents.addListener(SeekEvent.TIME, this);
    }

    /**
     * Unsubscribe from all JW events
     */
    public void unsubscribe() {
        playlistEvents.removeListener(PlaylistEvent.PLAYLIST_ITEM, this);
        firstFrameEvents.removeListener(PlaybackEvent.FIRST_FRAME, this);
        timeEvents.removeListener(SeekEvent.TIME, this);
    }

    /**
     * A null list sends nothing, while an empty list sends an empty track list. Cues starting at 0
     * are skipped, and each track is labelled with its start time, e.g. 30.0 gives "30.0".
     */
    private static void sendCuePoints(final CuePointListener cuePointListener,
                                      final List<CuePoint> cuePoints) {
        if (cuePoints != null) {
            final List<TrackInfo> trackInfos = new ArrayList<>();
            for (int i = 0; i < cuePoints.size(); i++) {
                final CuePoint p = cuePoints.get(i);
                if (p.getStartTime() == 0) {
                    continue;
                }
                String cue = String.valueOf(p.getStartTime());
                trackInfos.add(new TrackInfo(cue, null, "Advertisement", "ads"));
            }
            cuePointListener.onTracksChanged(trackInfos);
        }
    }

    /**
     * Called when a {@link VolumeEvent} is dispatched by the JW player. Notifies the cue point
     * listener that the playlist changed.
     *
     * @param volumeEvent {@link VolumeEvent} from JW player
     */
    @Override
    public void onFirstFrame(final VolumeEvent volumeEvent) {
        listener.onPlaylistChanged();
    }

    /**
     * Reports a paused event for the current ad break and stops progress reporting.
     */
    public void pause() {
        // The break stays active, so that resume can play the ad on.
        if (tracker == null || videoStreamPlayer == null || !adBreakActive) {
            return;
        }
        
        tracker.reportProgress = false;
        // A synthetic event sends the pause through onAdEvent, so the tracker reports it the same
        // way as an SDK event.
        onAdEvent(new CurrentAdEvent(this, AdEvent.AdEventType.PAUSED));
    }

    /**
     * Resumes playback through the {@link CastSessionImpl}, reports a resumed event for the
     * current ad break and restarts progress reporting.
     */
    public void resume() {
        if (tracker == null || videoStreamPlayer == null || !adBreakActive) {
            return;
        }
        // Playback restarts before the resumed event is reported and progress reporting is
        // re-enabled.
        videoStreamPlayer.playerControls.play();
        videoStreamPlayer.adState.setPlaying(true);
        onAdEvent(new CurrentAdEvent(this, AdEvent.AdEventType.RESUMED));
        tracker.reportProgress = true;
    }

    /**
     * Plugin-function exposed to the web player via {@link DaiJsBridge}.
     *
     * @param position The location in the stream to grab previous cue points from
     * @return JSON with the start and end of the previous unplayed cue point, or an empty string
     */
    public String getPreviousCuePoint(final int position) {
        // Returns "" when there is no stream manager or cue, or the cue was already played;
        // otherwise e.g. {"start":10.0,"end":40.0}. A JSONException is only printed.
        if (streamManager == null) {
            return "";
        }

        CuePoint cpoint = streamManager.getPreviousCuePointForStreamTime(position);
        if (cpoint == null) {
            return "";
        } else if (cpoint.isPlayed()) {
            return "";
        }

        // Build the JSON.
        JSONObject obj = new JSONObject();
        try {
            obj.put("start", cpoint.getStartTime());
            obj.put("end", cpoint.getEndTime());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Return the JSON.
        return obj.toString();
    }

    /**
     * Stores the latest {@link ViewSizeEvent}.
     *
     * @param playerTimeEvent {@link ViewSizeEvent} from JW player
     */
    @Override
    public void onTime(final ViewSizeEvent playerTimeEvent) {
        // onAdEvent reads getWidth() of this event as the stream time that is compared with cue
        // start and end times.
        playerTime = playerTimeEvent;
    }

    /**
     * Logger function that's passed to the {@link #videoStreamPlayer}.
     */
    public interface Logger {

        void log(String message);

    }

    /**
     * Receives the result of a DAI stream request.
     */
    public interface FallbackCallback {

        void onFinished(StreamResult result);

    }

    /**
     * Receives a {@link AdErrorEvent} with information about an error that occurred.
     */
    @Override
    public void onAdError(final AdErrorEvent event) {
        // The tracker reports the error first. The fallback URL goes to the callback with success
        // false, and clearing the callback stops a second error from reporting again.
        tracker.reportError(event);
        String error = String.format("Error: %s\n", event.getError().getMessage());
        if (logger != null) {
            logger.log(error);
        }

        // Play the fallback URL.
        if (logger != null) {
            logger.log("Playing fallback Url\n");
        }

        if (fallbackCallback != null) {
            StreamResult result = new StreamResult(pendingUrl, false);
            fallbackCallback.onFinished(result);
            fallbackCallback = null;
        }
    }

    /**
     * Synthetic event used by pause and resume. getAd reads the stream manager's current ad when
     * it is called, so streamManager must be set by then.
     */
    static final class CurrentAdEvent implements AdEvent {

        final DaiAdsManager manager;
        final AdEventType type;

        CurrentAdEvent(final DaiAdsManager mgr, final AdEventType eventType) {
            this.manager = mgr;
            this.type = eventType;
        }

        @Override
        public Ad getAd() {
            return manager.streamManager.getCurrentAd();
        }

        @Override
        public Map<String, String> getAdData() {
            return null;
        }

        @Override
        public AdEventType getType() {
            return this.type;
        }
    }

    /**
     * {@link AdEvent.AdEventListener} callbacks Receives AdEvents.
     */
    @Override
    public void onAdEvent(final AdEvent adEvent) {

        // Read before the switch so the tracker receives content progress for every event type.
        VideoProgressUpdate progress = displayContainer.getVideoStreamPlayer().getContentProgress();

        // The flag changes before the tracker handles the event.
        switch (adEvent.getType()) {
            case AD_BREAK_STARTED:
                adBreakActive = true;
                break;
            case AD_BREAK_ENDED:
                adBreakActive = false;
                break;
        }

        Map<String, String> adData = null;
        Ad ad = adEvent.getAd();

        // Ad position is only computed for events without an ad once a player-time event has
        // arrived; otherwise adData stays null.
        if (ad == null && playerTime != null) {
            List<CuePoint> cuePoints = streamManager.getCuePoints();
            adData = new HashMap<>();

            if (!cuePoints.isEmpty()) {
                // Times are truncated to int, e.g. 29.9 becomes 29, and the range check includes
                // both ends.
                int streamTime = (int) playerTime.getWidth();
                CuePoint adCuePoint = null;

                for (CuePoint cue : cuePoints) {
                    int startTime = (int) cue.getStartTime();
                    int endTime = (int) cue.getEndTime();
                    if (streamTime >= startTime && streamTime <= endTime) {
                        adCuePoint = cue;
                        break;
                    }
                }

                int adStartTime = adCuePoint != null ? (int) adCuePoint.getStartTime() : 0;
                CuePoint lastCuePoint = cuePoints.get(cuePoints.size() - 1);

                // A start of 0 is "pre". A start inside the last cue's range is "post", and
                // anything else is "mid". With no cue points the position is "pre". When no cue
                // covers the stream time, no position is added.
                if (adCuePoint == null) {
                    adData.remove(adPositionKey);
                } else if (adStartTime == 0) {
                    adData.put(adPositionKey, "pre");
                } else if (adStartTime >= (int) lastCuePoint.getStartTime() &&
                    adStartTime <= (int) lastCuePoint.getEndTime()) {
                    adData.put(adPositionKey, "post");
                } else {
                    adData.put(adPositionKey, "mid");
                }
            } else {
                adData.put(adPositionKey, "pre");
            }
        }

        tracker.handleEvent(adEvent, progress, streamManager, adData);

        // Cue points are forwarded only when they change and a listener exists.
        if (adEvent.getType() == AdEvent.AdEventType.CUEPOINTS_CHANGED && listener != null) {
            sendCuePoints(listener, streamManager.getCuePoints());
        }
    }

    /**
     * {@link AdsLoader.AdsLoadedListener} callback: stores the loaded stream manager, adds ad
     * event listeners to it and initializes it.
     */
    @Override
    public void onAdsManagerLoaded(final AdsManagerLoadedEvent adsManagerLoadedEvent) {
        // Listeners are attached before init() so this manager is registered when the stream
        // manager starts.
        streamManager = adsManagerLoadedEvent.getStreamManager();
        streamManager.addAdErrorListener(this);
        streamManager.addAdEventListener(this);
        streamManager.init();
    }

    /**
     * Receives playlist item events and notifies the cue point listener that the playlist changed.
     */
    @Override
    public void onPlaylistItem(final PlaylistItemEvent playlistItemEvent) {
        listener.onPlaylistChanged();
    }

}
