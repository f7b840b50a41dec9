package ads.dai;

import com.google.ads.interactivemedia.v3.api.Ad;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdPodInfo;
import com.google.ads.interactivemedia.v3.api.AdProgressInfo;
import com.google.ads.interactivemedia.v3.api.StreamManager;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

import ads.AdEventReporter;

import java.util.Locale;
import java.util.Map;

import androidx.annotation.Nullable;

import media.MediaItem2;

import adevents.AdBridge;

/**
 * Translates Google Ad events into the JW Ad Events
 */
public final class DaiAdEventTracker extends AdEventReporter {
    private final String adPositionKey = "adposition";
    /**
     * AD_PROGRESS is reported only while this is true. PAUSED clears it and RESUMED sets it, and
     * the manager's pause and resume toggle it too.
     */
    @SuppressWarnings("checkstyle:hiddenfield")
    boolean reportProgress = true;

    public DaiAdEventTracker(final AdBridge adEventConfig) {
        super(adEventConfig);
        this.tag = "";
    }

    @Override
    public String buildPayload(
            @Nullable final Ad googleAd,
            @Nullable final Map<String, String> adData) {
        // The client is set before every payload is built.
        this.client = "IMA_DAI";
        return super.buildPayload(googleAd, adData);
    }
    /**
     * Helper method building the position of a request ad.
     *
     * @param podInfo information about the ad request
     * @return Formatted position of the ad
     */
    @Override
    public String formatPodPosition(final AdPodInfo podInfo) {
        // Offset 0 gives "pre". If offset plus max duration reaches the content duration it gives
        // "post", e.g. 570 + 30 >= 600; otherwise it gives "mid". Uses the progress stored by the
        // latest handleEvent.
        if (podInfo.getTimeOffset() == 0) {
            return MediaItem2.PRE.toString()
                .toLowerCase(Locale.US);
        } else if (podInfo.getTimeOffset() + podInfo.getMaxDuration()
            >= progress.getDuration()) {
            return MediaItem2.POST.toString()
                .toLowerCase(Locale.US);
        } else {
            return MediaItem2.MID.toString()
                .toLowerCase(Locale.US);
        }
    }

    /**
     * Handles an ad event and reports it through the bridge.
     *
     * @param adEvent The {@link AdEvent} to handle
     * @param progress The current content progress
     * @param streamManager The managers that manages the creation, lifecycle, and playback of ads.
     * @param cuePointData Additional data regarding the playing ad
     */
    public void handleEvent(
            final AdEvent adEvent,
            final VideoProgressUpdate progress,
            final StreamManager streamManager,
            @Nullable final Map<String, String> cuePointData) {

        AdEvent.AdEventType type = adEvent.getType();
        Ad ad = adEvent.getAd();
        // Stored before the switch so payloads and pod position use this event's content progress.
        this.progress = progress;

        switch (type) {
            case AD_PROGRESS:
                if (reportProgress) {
                    // Progress comes from the stream manager, not from the event.
                    final AdProgressInfo adProgressInfo = streamManager.getAdProgressInfo();
                    reportProgress(adProgressInfo.getCurrentTime(), adProgressInfo.getDuration());
                }
                break;
            case STARTED:
                // A start is reported both as an ad event and as playing.
                reportAdEvent(ad);
                reportPlaying(ad);
                break;
            case PAUSED:
                reportProgress = false;
                reportPaused(ad);
                break;
            case RESUMED:
                reportProgress = true;
                reportPlaying(ad);
                break;
            case CLICKED:
                bridge.adClick(buildPayload(ad, null));
                break;
            case SKIPPED:
                bridge.adSkipped(buildPayload(ad, null));
                break;
            case AD_BREAK_STARTED:
                // Only ad break events carry the cue point data; other payloads get null.
                bridge.adBreakStart(buildPayload(ad, cuePointData));
                break;
            case AD_BREAK_ENDED:
                bridge.adBreakEnd(buildPayload(ad, cuePointData));
                break;
            case COMPLETED:
                bridge.adComplete(buildPayload(ad, null));
                break;
            default:
                break;
        }
    }
}
