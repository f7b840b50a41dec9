// Stand-in for the IMA SDK (an ad service; not served by a registry here): plays the ads of one ad
// response through the app's video ad player and tells its listeners how it goes. A VAST answer is
// one break played on start(); a VMAP schedule plays its pre-roll on start(), its mid-rolls when the
// content reaches their offsets and its post-roll when the loader hears the content has ended.
package com.google.ads.interactivemedia.v3.api;

import android.os.Handler;
import android.os.Looper;

import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo;
import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

final class AdsManagerImpl implements AdsManager, VideoAdPlayer.VideoAdPlayerCallback {
    private static final long PROGRESS_INTERVAL_MS = 200;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final VideoAdPlayer player;
    private final ContentProgressProvider content;
    private final int maxRedirects;
    private final List<AdResponses.Break> breaks;
    private final boolean schedule;
    private final List<AdEvent.AdEventListener> eventListeners = new CopyOnWriteArrayList<>();
    private final List<AdErrorEvent.AdErrorListener> errorListeners = new CopyOnWriteArrayList<>();
    private AdResponses.Break current;
    private int adIndex;
    private AdImpl ad;
    private AdMediaInfo media;
    private double adPosition;
    private int quartilesSent;
    private boolean started;
    private boolean destroyed;

    private final Runnable progressPoll = new Runnable() {
        @Override
        public void run() {
            if (media != null && !destroyed) {
                // the player answers through onAdProgress
                player.getAdProgress();
                main.postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    private final Runnable contentPoll = new Runnable() {
        @Override
        public void run() {
            if (destroyed) {
                return;
            }
            VideoProgressUpdate progress = content != null ? content.getContentProgress() : null;
            if (current == null && progress != null && progress != VideoProgressUpdate.VIDEO_TIME_NOT_READY) {
                for (AdResponses.Break midRoll : breaks) {
                    if (midRoll.offset > 0 && !midRoll.played && progress.getCurrentTime() >= midRoll.offset) {
                        // A mid-roll starts here as soon as the content reaches its offset,
                        // whatever the loader's getAutoPlayAdBreaks says. The real SDK, with that
                        // setting false, fires AD_BREAK_READY and leaves the break to the app.
                        playBreak(midRoll);
                        break;
                    }
                }
            }
            main.postDelayed(this, 250);
        }
    };

    AdsManagerImpl(VideoAdPlayer player, ContentProgressProvider content, int maxRedirects,
                   AdResponses.Response response) {
        this.player = player;
        this.content = content;
        this.maxRedirects = maxRedirects;
        this.schedule = response.breaks != null;
        if (schedule) {
            this.breaks = response.breaks;
        } else {
            AdResponses.Break only = new AdResponses.Break(0, null, 0);
            only.ads = response.ads;
            this.breaks = new ArrayList<>();
            this.breaks.add(only);
        }
    }

    @Override
    public void init() {
        player.addCallback(this);
        AdImpl first = !schedule ? breaks.get(0).ads.get(0) : null;
        main.post(() -> fire(AdEvent.AdEventType.LOADED, first));
    }

    @Override
    public void start() {
        if (started || destroyed) {
            return;
        }
        started = true;
        if (!schedule) {
            playBreak(breaks.get(0));
            return;
        }
        for (AdResponses.Break preRoll : breaks) {
            if (preRoll.offset == 0 && !preRoll.played) {
                playBreak(preRoll);
                break;
            }
        }
        main.postDelayed(contentPoll, 250);
    }

    /** From the loader: the content has ended, so the post-roll of a schedule plays. */
    void contentComplete() {
        if (!schedule || destroyed) {
            return;
        }
        for (AdResponses.Break postRoll : breaks) {
            if (postRoll.offset == -1 && !postRoll.played) {
                playBreak(postRoll);
                return;
            }
        }
    }

    private void playBreak(AdResponses.Break adBreak) {
        if (adBreak.ads == null) {
            current = adBreak;
            new Thread(() -> {
                try {
                    List<AdImpl> ads = AdResponses.readAds(adBreak.tagUrl, maxRedirects, adBreak);
                    main.post(() -> {
                        adBreak.ads = ads;
                        current = null;
                        if (!destroyed) {
                            playBreak(adBreak);
                        }
                    });
                } catch (AdError error) {
                    main.post(() -> {
                        adBreak.played = true;
                        current = null;
                        fireError(error);
                    });
                }
            }, "ad-break").start();
            return;
        }
        if (adBreak.ads.isEmpty()) {
            adBreak.played = true;
            return;
        }
        current = adBreak;
        adIndex = 0;
        fire(AdEvent.AdEventType.CONTENT_PAUSE_REQUESTED, null);
        playAd();
    }

    private void playAd() {
        ad = current.ads.get(adIndex);
        media = new AdMediaInfo(ad.mediaUrl);
        adPosition = 0;
        quartilesSent = 0;
        player.loadAd(media, ad);
        player.playAd(media);
    }

    private void nextAd() {
        main.removeCallbacks(progressPoll);
        if (media != null) {
            player.stopAd(media);
        }
        media = null;
        adIndex++;
        if (current != null && adIndex < current.ads.size()) {
            playAd();
            return;
        }
        if (current != null) {
            current.played = true;
        }
        current = null;
        ad = null;
        fire(AdEvent.AdEventType.CONTENT_RESUME_REQUESTED, null);
        boolean more = false;
        for (AdResponses.Break adBreak : breaks) {
            more |= !adBreak.played;
        }
        if (!more) {
            main.removeCallbacks(contentPoll);
            fire(AdEvent.AdEventType.ALL_ADS_COMPLETED, null);
        }
    }

    private void track(String event) {
        for (String url : ad.tracking(event)) {
            AdResponses.ping(url);
        }
    }

    @Override
    public void onPlay(AdMediaInfo info) {
        if (info != media) {
            return;
        }
        for (String url : ad.impressions) {
            AdResponses.ping(url);
        }
        track("creativeView");
        track("start");
        fire(AdEvent.AdEventType.STARTED, ad);
        main.removeCallbacks(progressPoll);
        main.postDelayed(progressPoll, PROGRESS_INTERVAL_MS);
    }

    @Override
    public void onAdProgress(AdMediaInfo info, VideoProgressUpdate progress) {
        if (info != media || progress == VideoProgressUpdate.VIDEO_TIME_NOT_READY || progress.getDuration() <= 0) {
            return;
        }
        adPosition = progress.getCurrentTime();
        double fraction = adPosition / progress.getDuration();
        String[] quartiles = {"firstQuartile", "midpoint", "thirdQuartile"};
        while (quartilesSent < 3 && fraction >= (quartilesSent + 1) * 0.25) {
            // In this stub the quartiles are only pinged to the ad's tracking URLs. The listeners
            // get no FIRST_QUARTILE, MIDPOINT or THIRD_QUARTILE event, unlike the real SDK, which
            // sends them.
            track(quartiles[quartilesSent++]);
        }
        fire(AdEvent.AdEventType.AD_PROGRESS, ad);
    }

    @Override
    public void onPause(AdMediaInfo info) {
        if (info == media) {
            main.removeCallbacks(progressPoll);
            track("pause");
            fire(AdEvent.AdEventType.PAUSED, ad);
        }
    }

    @Override
    public void onResume(AdMediaInfo info) {
        if (info == media) {
            track("resume");
            fire(AdEvent.AdEventType.RESUMED, ad);
            main.removeCallbacks(progressPoll);
            main.postDelayed(progressPoll, PROGRESS_INTERVAL_MS);
        }
    }

    @Override
    public void onEnded(AdMediaInfo info) {
        if (info != media) {
            return;
        }
        track("complete");
        fire(AdEvent.AdEventType.COMPLETED, ad);
        nextAd();
    }

    @Override
    public void onError(AdMediaInfo info) {
        if (info != media) {
            return;
        }
        for (String url : ad.errors) {
            AdResponses.ping(url.replace("[ERRORCODE]", "405"));
        }
        fireError(new AdError(AdError.AdErrorType.PLAY, AdError.AdErrorCode.VIDEO_PLAY_ERROR,
                "The ad's media could not be played: " + info.getUrl()));
        nextAd();
    }

    @Override
    public void onVolumeChanged(AdMediaInfo info, int percent) {
        if (info == media) {
            track(percent == 0 ? "mute" : "unmute");
        }
    }

    @Override
    public void pause() {
        if (media != null) {
            player.pauseAd(media);
        }
    }

    @Override
    public void resume() {
        if (media != null) {
            player.playAd(media);
        }
    }

    /** Only a skippable ad past its skip offset is skipped. */
    @Override
    public void skip() {
        if (media == null || !ad.isSkippable() || adPosition < ad.getSkipTimeOffset()) {
            return;
        }
        track("skip");
        fire(AdEvent.AdEventType.SKIPPED, ad);
        nextAd();
    }

    @Override
    public List<Float> getAdCuePoints() {
        List<Float> cuePoints = new ArrayList<>();
        if (schedule) {
            for (AdResponses.Break adBreak : breaks) {
                cuePoints.add((float) adBreak.offset);
            }
        }
        return cuePoints;
    }

    @Override
    public void destroy() {
        destroyed = true;
        main.removeCallbacks(progressPoll);
        main.removeCallbacks(contentPoll);
        // a manager is often destroyed from one of the player's callbacks: the player's list of
        // callbacks is left alone until that call has returned
        main.post(() -> player.removeCallback(this));
        if (media != null) {
            player.stopAd(media);
            media = null;
        }
    }

    private void fire(AdEvent.AdEventType type, Ad eventAd) {
        if (destroyed) {
            return;
        }
        AdEvent event = new AdEvent() {
            @Override
            public AdEventType getType() {
                return type;
            }

            @Override
            public Ad getAd() {
                return eventAd;
            }

            @Override
            public Map<String, String> getAdData() {
                return null;
            }
        };
        for (AdEvent.AdEventListener listener : eventListeners) {
            listener.onAdEvent(event);
        }
    }

    private void fireError(AdError error) {
        if (destroyed) {
            return;
        }
        AdErrorEvent event = new AdErrorEvent(error);
        for (AdErrorEvent.AdErrorListener listener : errorListeners) {
            listener.onAdError(event);
        }
    }

    @Override
    public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) {
        errorListeners.add(listener);
    }

    @Override
    public void removeAdErrorListener(AdErrorEvent.AdErrorListener listener) {
        errorListeners.remove(listener);
    }

    @Override
    public void addAdEventListener(AdEvent.AdEventListener listener) {
        eventListeners.add(listener);
    }

    @Override
    public void removeAdEventListener(AdEvent.AdEventListener listener) {
        eventListeners.remove(listener);
    }
}
