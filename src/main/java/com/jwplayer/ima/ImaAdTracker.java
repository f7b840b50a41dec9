/*
 * Adapts AdEventReporter to IMA. It builds event payloads with the ad player's progress and a
 * fixed client label, fills in the pod position, and tracks how many ads of a pod have finished so
 * it can emit adBreakEnd. ImaAdController creates one per new set of breaks and drives currentAd
 * and podCounter from IMA ad events. The constructor installs the tracker on the ad player. A
 * ViewabilityController reports viewability for the last ad passed to reportAdEvent.
 */
package com.jwplayer.ima;

import com.google.ads.interactivemedia.v3.api.Ad;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdPodInfo;

import ads.AdEventReporter;

import androidx.annotation.Nullable;

import app.ads2.ViewabilityController;
import app.player.events.EventDispatcher;

import events.AdEvent2;
import events.ViewableEvent;

import java.util.Map;

import media.MediaItem2;

import adevents.AdBridge;

public class ImaAdTracker extends AdEventReporter {
    private static final String TAG = "c";

    private final ImaVideoAdPlayer adPlaybackState;

    PodCounter podCounter;

    private MediaItem2 adPosition;

    /**
     * Ad now playing, set on STARTED and cleared on COMPLETED or SKIPPED by the controller; read
     * on CONTENT_RESUME_REQUESTED.
     */
    Ad currentAd;

    private ViewabilityController eventReporter;

    private Ad lastAd = null;

    public ImaAdTracker(String adTagUrl, AdBridge sdkContext,
            EventDispatcher<AdEvent2> analyticsBus,
            EventDispatcher<ViewableEvent> adEventBus, ImaVideoAdPlayer adPlaybackState,
            MediaItem2 adPostion, int vmapNumPods) {
        super(sdkContext);

        this.tag = adTagUrl;
        this.adPlaybackState = adPlaybackState;
        this.adPosition = adPostion;
        // The breaks count seeds the pod total, which STARTED events may raise later.
        podCounter = new PodCounter(vmapNumPods);

        adPlaybackState.tracker = this;

        this.eventReporter = new ViewabilityController(analyticsBus, adEventBus, new Runnable() {
            @Override
            public final void run() {
                // Reports lastAd, the ad most recently passed to reportAdEvent.
                bridge.adViewable(buildPayload(lastAd, null));
            }
        });
    }

    public final void setAdTagUrl(String adTagUrl) {
        this.tag = adTagUrl;
    }

    @Override
    public final String buildPayload(@Nullable Ad ad, @Nullable Map<String, String> extraData) {
        // Progress is refreshed on every payload so each event carries the ad player's current
        // position.
        this.progress = adPlaybackState.getAdProgress();

        this.client = "GOOGIMA_SDKS";

        return super.buildPayload(ad, extraData);
    }

    @Override
    protected final String formatPodPosition(AdPodInfo podInfo) {
        // A known break position wins; otherwise the position comes from the pod's time offset,
        // turned into a string by concatenation.
        MediaItem2 fixedPosition = adPosition != MediaItem2.UNKNOWN ?
                adPosition :
                MediaItem2.fromString((podInfo.getTimeOffset()) + "");
        return fixedPosition.toString();
    }

    @Override
    public final void reportAdEvent(Ad ad) {
        this.lastAd = ad;
        super.reportAdEvent(ad);
    }

    @Override
    public final void reportError(AdErrorEvent adErrorEvent) {
        super.reportError(adErrorEvent);
        // Errors count as a finished ad so a pod with a failed ad can still reach its total and
        // end.
        this.podCounter.countAd(null);
    }

    /**
     * Counts finished ads: completed, skipped and failed.
     */
    final class PodCounter {
        int adsSeen = 0;

        int totalAdsInPod;

        public PodCounter(int totalAdsInPod) {
            this.totalAdsInPod = totalAdsInPod;
        }

        public final void countAd(Ad ad) {
            adsSeen++;
            // A total of 0 never ends a break. Example: with total 2, the second countAd emits
            // adBreakEnd, resets both counters to 0 and unregisters viewability; further counts do
            // nothing until the total is raised again.
            if (totalAdsInPod > 0 && adsSeen >= totalAdsInPod) {
                bridge.adBreakEnd(buildPayload(ad, null));
                totalAdsInPod = 0;
                adsSeen = 0;
                eventReporter.unregister();
            }
        }
    }
}
