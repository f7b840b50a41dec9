/*
 * Plays queued IMA ad breaks one ad tag at a time. startAdBreaks queues the breaks and asks
 * ImaSdkLoader for an entitlement result, which arrives later in onResult and can empty the queue.
 * playNextAdBreak takes the head break and copies its tags into adTagUrls; requestNextAdTag takes
 * one tag, builds an AdsRequest and creates a new AdsLoader, whose manager reaches
 * onAdsManagerLoaded. That method's listeners forward events to the current ImaAdTracker, move on
 * to the next tag after an error, and move to the next break after ALL_ADS_COMPLETED. An empty
 * queue makes finishIfNoAdBreaks unblock content; adsManager and resumePending are shared with
 * PrivateLifecycleObserverIc.
 */
package com.jwplayer.ima;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;

import com.google.ads.interactivemedia.v3.api.Ad;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdPodInfo;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.jwplayer.pub.api.media.ads.AdBreak;

import ads.ContentProgressAdapter;
import ads.EntitlementCallback;
import ads.AdBreakMapper;

import app.ads.AdTagCustomParams;
import app.player.events.EventDispatcher;

import ima.ads.AdsLoaderFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import media.MediaItem2;

import adevents.AdBridge;

import webbridge.CueSink;
import webbridge.PlayerController;

import events.AdEvent2;
import events.ViewableEvent;

public class ImaAdController implements AdsLoader.AdsLoadedListener, EntitlementCallback {
    private static final String TAG = "a";
    private final ImaSdkFactory sdkFactory;
    private final ImaJsBridge playerBridge;
    private final ContentProgressAdapter contentProgressProvider;
    final WebViewTracker webViewContainer;
    final ImaVideoAdPlayer playbackController;
    private final CueSink configProvider;
    private final PlayerController audioState;
    private final EventDispatcher<ViewableEvent> adEventBus;
    private final EventDispatcher<AdEvent2> analyticsBus;
    private final ImaSdkLoader imaSdkLoader;

    /**
     * Breaks still to play, head first; playNextAdBreak reads and then removes index 0, and
     * startAdBreaks replaces the whole list for a new set of breaks.
     */
    private CopyOnWriteArrayList<AdBreak> adBreakQueue = new CopyOnWriteArrayList<>();

    /**
     * Break whose tags are being requested; startAdBreaks compares new breaks against it, and
     * ALL_ADS_COMPLETED sets it to null before the next break is taken.
     */
    private AdBreak currentAdBreak;

    /**
     * Position type of the current break, from AdBreakMapper; sent as adposition on LOADED unless
     * cue points are in use.
     */
    private MediaItem2 currentAdPosition = MediaItem2.UNKNOWN;

    /**
     * Tags of the current break not yet requested; a failed tag falls through to the next one here
     * before the next break is started.
     */
    private CopyOnWriteArrayList<String> adTagUrls = new CopyOnWriteArrayList<>();

    /**
     * When set, content resume keeps the ads manager alive, and a loaded manager's cue points are
     * pushed to the player.
     */
    private boolean useCuePoints = false;

    /**
     * Whether a LOADED event starts the manager right away; cleared when entitlement is refused.
     */
    private boolean playWhenReady = false;

    ImaAdTracker adTracker;

    /**
     * True once the current request has produced LOADED; reset on each new request so a repeated
     * startAdBreaks call cannot start a manager that has not loaded.
     */
    private boolean adLoaded = false;

    /**
     * Latest entitlement result; once false, startAdBreaks returns without queuing anything.
     */
    private boolean enabled = true;

    /**
     * Set when ads are started or resumed, and read by PrivateLifecycleObserverIc to decide
     * whether to pause or resume the manager.
     */
    boolean resumePending = false;

    private AdsLoader adsLoader;

    private AdsLoaderFactory loaderFactory;

    private ViewGroup adContainer;

    private Context context;

    private ImaSdkSettings sdkSettings;

    private AdErrorEvent.AdErrorListener adErrorListener;

    private PrivateLifecycleObserverIc lifecycleObserver;

    private final AdBridge sdkContext;

    AdsManager adsManager;

    public ImaAdController(ImaJsBridge bridge,
            ImaSdkFactory sdkFactory,
            ContentProgressAdapter progressProvider,
            WebViewTracker webViewBridge,
            ImaVideoAdPlayer adPlaybackState,
            CueSink configProvider,
            PlayerController audioState,
            EventDispatcher<ViewableEvent> adEventBus,
            EventDispatcher<AdEvent2> analyticsBus,
            ImaSdkLoader imaSdkLoader,
            AdsLoaderFactory loaderFactory,
            ViewGroup adContainer,
            Context context,
            ImaSdkSettings sdkSettings,
            AdErrorEvent.AdErrorListener adErrorListener,
            Lifecycle lifecycle,
            Handler handler,
            AdBridge sdkContext) {
        this.sdkContext = sdkContext;
        this.playerBridge = bridge;
        this.sdkFactory = sdkFactory;
        this.contentProgressProvider = progressProvider;
        this.webViewContainer = webViewBridge;
        this.playbackController = adPlaybackState;
        this.configProvider = configProvider;
        this.audioState = audioState;
        this.adEventBus = adEventBus;
        this.analyticsBus = analyticsBus;
        this.imaSdkLoader = imaSdkLoader;
        this.loaderFactory = loaderFactory;
        this.adContainer = adContainer;
        this.context = context;
        this.sdkSettings = sdkSettings;
        this.adErrorListener = adErrorListener;
        // Observer registration is posted to the handler instead of being done here, so
        // lifecycleObserver stays null until that task runs.
        handler.post(() -> attachLifecycleObserver(lifecycle));
    }

    private void attachLifecycleObserver(Lifecycle lifecycle) {
        lifecycleObserver = new PrivateLifecycleObserverIc(lifecycle, this);
    }

    /**
     * Returns false while breaks remain. Otherwise it tells the web player to unblock content and,
     * unless cue points are used, destroys and drops the manager, then returns true.
     */
    private boolean finishIfNoAdBreaks() {
        if (adBreakQueue.size() > 0) {
            return false;
        }

        this.playerBridge.jsExecutor.sendAdEvent("playerInstance.plugins.imaPluginSdk.unblockContent();", true, true);

        if (adsManager != null && !useCuePoints) {
            adsManager.destroy();
            adsManager = null;
        }
        return true;
    }

    /**
     * The ad web view is removed from its container first, so it is detached even when no break is
     * left.
     */
    private void playNextAdBreak() {
        if (this.webViewContainer.webView != null) {
            this.webViewContainer.container.removeView(this.webViewContainer.webView);
        }

        if (finishIfNoAdBreaks()) {
            return;
        }

        // The head is read and made current before it is removed, and its tag list replaces
        // whatever tags remained from the previous break.
        AdBreak nextAdOpportunity = adBreakQueue.get(0);
        currentAdBreak = nextAdOpportunity;
        currentAdPosition = AdBreakMapper.toBreakType(nextAdOpportunity);

        adTagUrls.clear();

        adTagUrls.addAll(nextAdOpportunity.getTag());

        adBreakQueue.remove(0);

        requestNextAdTag();
    }

    /**
     * Works with playNextAdBreak by mutual recursion: with no tags left it advances to the next
     * break, so a break with an empty tag list is skipped and an empty queue ends in
     * finishIfNoAdBreaks.
     */
    private void requestNextAdTag() {
        if (adTagUrls.size() <= 0) {
            playNextAdBreak();
            return;
        }

        String nextAdTag = adTagUrls.get(0);

        adTagUrls.remove(0);

        this.adTracker.setAdTagUrl(nextAdTag);

        AdsRequest request = sdkFactory.createAdsRequest();
        request.setAdTagUrl(nextAdTag);

        AdTagCustomParams.addCustomParams(request, this.currentAdBreak.getCustomParams());

        request.setContentProgressProvider(contentProgressProvider);
        request.setAdWillPlayMuted(audioState.isMuted());

        this.adLoaded = false;

        // The previous loader is released, with its listeners removed, before a new one is created
        // for every tag.
        releaseAdsLoader();
        this.adsLoader = AdsLoaderFactory.createAdsLoader(sdkFactory, adContainer,
                playbackController, this.context, sdkSettings, adErrorListener, this);

        this.adsLoader.requestAds(request);
    }

    /**
     * Entitlement result, delivered through the handler by ImaSdkLoader. A refusal disables the
     * controller, stops autoplay, drops the remaining breaks and unblocks content through
     * finishIfNoAdBreaks; a true result only re-enables it.
     */
    @Override
    public final void onResult(boolean eligible) {
        this.enabled = eligible;

        if (!eligible) {
            this.playWhenReady = false;
            this.adBreakQueue.clear();

            this.finishIfNoAdBreaks();
        }
    }

    /**
     * Used before each new request, after ALL_ADS_COMPLETED and on lifecycle destroy; the field is
     * nulled, so a second call does nothing.
     */
    final void releaseAdsLoader() {
        if (adsLoader != null) {
            adsLoader.removeAdErrorListener(adErrorListener);
            adsLoader.removeAdsLoadedListener(this);

            adsLoader.release();
            adsLoader = null;
        }
    }

    /**
     * adBreaks and the first break's tag list must be non-empty, because both are indexed before
     * the enabled check; a call while disabled returns without touching the queue.
     */
    public final void startAdBreaks(List<AdBreak> adBreaks, boolean cuePointsEnabled,
            boolean isPlaying) {
        String uri = adBreaks.get(0).getTag().get(0);
        String adPosition = adBreaks.get(0).getOffset();

        if (!enabled) {
            return;
        }

        // The first call starts the entitlement check; later calls get the cached result posted
        // back to onResult.
        imaSdkLoader.addListener(this);

        this.useCuePoints = cuePointsEnabled;
        this.playWhenReady = isPlaying;

        boolean hasMorePositiveTags = true;

        // The breaks are queued anew unless they repeat the current break's tags and non-empty offset
        if (currentAdBreak != null) {
            hasMorePositiveTags = !currentAdBreak.getTag().equals(adBreaks.get(0).getTag());
            String position = adBreaks.get(0).getOffset();
            boolean hasEmptyPosition = position.equals("");
            boolean hasDifferentPosition = !currentAdBreak.getOffset().equals(adBreaks.get(0).getOffset());

            // Example: a current break with tags [A] and offset "5", and a new first break with
            // tags [A] and offset "5", keep the running break; offset "" or "10", or tags [B],
            // requeue.
            if (hasMorePositiveTags || hasEmptyPosition || hasDifferentPosition) {
                hasMorePositiveTags = true;
            } else {
                hasMorePositiveTags = false;
            }
        }

        if (hasMorePositiveTags) {
            adBreakQueue.clear();
            adBreakQueue.addAll(adBreaks);

            // A new tracker is built from the first break, with the number of breaks as the
            // initial pod total; its constructor already installs it on playbackController.
            AdBreak adBreak = adBreaks.get(0);
            MediaItem2 adPositionOb = AdBreakMapper.toBreakType(adBreak);
            ImaAdTracker newTracker = new ImaAdTracker(
                    adBreak.getTag().get(0), sdkContext, analyticsBus, adEventBus,
                    playbackController, adPositionOb, adBreaks.size()
            );
            playbackController.tracker = newTracker;
            this.adTracker = newTracker;

            // If a manager exists it is destroyed and dropped, then the first new break starts.
            if (this.adsManager != null) {
                this.adsManager.destroy();
                this.adsManager = null;
            }
            playNextAdBreak();
        } else {
            // A repeated set keeps the queue and tracker, raises the pod total to the new break
            // count if that is larger, and starts the manager only if playback is on and the
            // current request has loaded.
            ImaAdTracker.PodCounter podCounter = adTracker.podCounter;
            int numPods = adBreaks.size();
            if (podCounter.totalAdsInPod < numPods) {
                podCounter.totalAdsInPod = numPods;
            }

            boolean adRequestFinished = adLoaded;
            if (isPlaying && adRequestFinished) {
                adsManager.start();
            }
        }
    }

    @Override
    public void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent) {
        AdsManager adsManager = adsManagerLoadedEvent.getAdsManager();
        // An ad error is reported to the tracker, which counts it as a finished ad of the pod, and
        // then the next tag of the break, or the next break, is requested.
        adsManager.addAdErrorListener(new AdErrorEvent.AdErrorListener() {
            @Override
            public final void onAdError(AdErrorEvent event) {
                Log.e("IMADBG", "Ad Error: " + event.getError().getMessage());
                adTracker.reportError(event);
                requestNextAdTag();
            }
        });
        adsManager.addAdEventListener(new AdEvent.AdEventListener() {
            @Override
            public final void onAdEvent(AdEvent event) {
                if (event.getType() != AdEvent.AdEventType.AD_PROGRESS) {
                    Log.e("IMADBG", "Event: " + event.getType());
                }
                ImaAdTracker tracker = adTracker;
                MediaItem2 position = currentAdPosition;
                String offset = currentAdBreak.getOffset();
                boolean cuePoints = useCuePoints;
                AdEvent.AdEventType type = event.getType();
                Ad ad = event.getAd();
                switch (type) {
                    case LOG:
                        Objects.toString(event.getAdData());
                        break;
                    // With cue points the position is reported as PRE whatever the current break;
                    // both values are lowercased with Locale.US so the text does not change with
                    // the device locale.
                    case LOADED: {
                        MediaItem2 loadedPosition = cuePoints ? MediaItem2.PRE : position;
                        Map<String, String> extraData = new HashMap<>();
                        Locale locale = Locale.US;
                        extraData.put("adposition", loadedPosition.toString().toLowerCase(locale));
                        extraData.put("offset", offset.toLowerCase(locale));
                        tracker.bridge.adLoaded(tracker.buildPayload(null, extraData));
                        break;
                    }
                    // Completed and skipped ads clear the current ad and count toward the pod,
                    // which emits adBreakEnd when the pod total is reached.
                    case COMPLETED:
                        tracker.currentAd = null;
                        tracker.bridge.adComplete(tracker.buildPayload(event.getAd(), null));
                        tracker.podCounter.countAd(event.getAd());
                        break;
                    case CLICKED:
                        tracker.bridge.adClick(tracker.buildPayload(event.getAd(), null));
                        break;
                    case SKIPPED:
                        tracker.currentAd = null;
                        tracker.bridge.adSkipped(tracker.buildPayload(event.getAd(), null));
                        tracker.podCounter.countAd(event.getAd());
                        break;
                    case STARTED: {
                        // The pod total is raised to the SDK's pod size when that is larger: a
                        // tracker built with 1 break and a pod of 3 ads ends the break after the
                        // third counted ad.
                        AdPodInfo adPodInfo = ad.getAdPodInfo();
                        if (adPodInfo != null) {
                            int totalAds = adPodInfo.getTotalAds();
                            if (tracker.podCounter.totalAdsInPod < totalAds) {
                                tracker.podCounter.totalAdsInPod = totalAds;
                            }
                        }
                        // The first ad of a pod opens the ad break
                        if (tracker.podCounter.adsSeen == 0) {
                            tracker.bridge.adBreakStart(tracker.buildPayload(event.getAd(), null));
                        }
                        tracker.currentAd = event.getAd();
                        tracker.reportAdEvent(event.getAd());
                        tracker.reportPlaying(event.getAd());
                        break;
                    }
                    case PAUSED:
                        tracker.reportPaused(event.getAd());
                        break;
                    case RESUMED:
                        tracker.reportPlaying(event.getAd());
                        break;
                    case CONTENT_RESUME_REQUESTED: {
                        // An ad still current here never saw COMPLETED or SKIPPED, so adComplete
                        // is sent for it; it is not counted toward the pod.
                        Ad currentAd = tracker.currentAd;
                        if (currentAd != null) {
                            tracker.bridge.adComplete(tracker.buildPayload(currentAd, null));
                        }
                        break;
                    }
                    default:
                        break;
                }

                // After reporting, this switch drives playback: it starts on load, advances on
                // completion, and blocks or unblocks content in the web player.
                switch (event.getType()) {
                    case LOADED:
                        adLoaded = true;

                        if (playWhenReady) {
                            // Marked before start so the lifecycle observer will pause and resume
                            // this manager.
                            resumePending = true;
                            adsManager.start();
                        }
                        break;
                    case ALL_ADS_COMPLETED:
                        currentAdBreak = null;
                        releaseAdsLoader();
                        playNextAdBreak();
                        break;
                    case CONTENT_RESUME_REQUESTED:
                        // Content is unblocked here only when no breaks are queued.
                        finishIfNoAdBreaks();
                        break;
                    case CONTENT_PAUSE_REQUESTED:
                        playerBridge.jsExecutor.sendAdEvent("playerInstance.plugins.imaPluginSdk.blockContent();", true, true);
                        break;
                    case RESUMED:
                        resumePending = true;
                        playbackController.resumePlayback();
                        break;
                    default:
                        break;
                }
            }
        });

        // init runs before cue points are read; the Float list is copied into a float array for
        // the player bridge.
        adsManager.init();
        if (useCuePoints) {
            List<Float> cuePointsVmap = adsManager.getAdCuePoints();
            float[] cuePointsArr = new float[cuePointsVmap.size()];
            for (int i = 0; i < cuePointsVmap.size(); i++) {
                cuePointsArr[i] = cuePointsVmap.get(i);
            }
            playerBridge.setCues(cuePointsArr);
        }
        this.adsManager = adsManager;
    }
}
