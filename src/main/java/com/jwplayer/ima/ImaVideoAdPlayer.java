/*
 * Plays IMA linear ads through the app's PlayerManager and reports their progress back to IMA.
 * loadAd resolves the media URL and creates a player for it, and playAd starts that player and
 * registers for changes. Playback state events from the player are turned into IMA play, resume,
 * pause and ended callbacks while a ProgressTimer runs. The loaded flag gates the play, resume,
 * pause, end, error and volume notifications, and pendingPlay marks a newly loaded URL so its
 * first playing state is reported as play rather than resume. reset, reached from stopAd, release
 * or a registry change, stops the timer and hands the player back.
 */
package com.jwplayer.ima;

import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.Lifecycle;

import com.google.ads.interactivemedia.v3.api.AdPodInfo;
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.video.VideoSize;

import java.util.ArrayList;
import java.util.List;

import player.listeners.PlayerEventListener;
import playback.PlaybackPosition;
import playback.PlayerManager;
import playback.progress.ProgressTimer;
import app.provider.ChangeListener;
import app.provider.ChangeRegistry;
import app.provider.UrlResolver;
import webbridge.CueSink;
import webbridge.PlayerController;

public class ImaVideoAdPlayer implements VideoAdPlayer, ChangeListener, PlayerEventListener {
    private static final String LOG_TAG = "e";
    /**
     * IMA callbacks added through addCallback; each notification walks all of them.
     */
    private final List<VideoAdPlayer.VideoAdPlayerCallback> callbacks = new ArrayList<>(1);
    boolean loaded;
    /**
     * -1 means no known position; it is also the start position passed when a player is created,
     * so reloading the same URL resumes from the last position read by getAdProgress.
     */
    private long currentPosition = -1;
    private long duration = -1;
    private String currentUrl;
    private AdMediaInfo currentMediaInfo;
    /**
     * True from loadAd of a new URL until its first READY state with playWhenReady.
     */
    private boolean pendingPlay = false;
    private final CueSink playbackListener;
    private final PlayerController timeProvider;
    private final PlayerManager playerManager;
    private final PrivateLifecycleObserverIvp lifecycleObserver;
    private final UrlResolver urlResolver;
    private ChangeRegistry adsRequester;
    /**
     * Player obtained from the manager for the current ad; null if creation failed or after reset
     * released it.
     */
    private PlaybackPosition mediaPlayer;
    private ProgressTimer positionWorker;
    /**
     * Passed to each new ProgressTimer created on a playing READY state.
     */
    ImaAdTracker tracker;

    public ImaVideoAdPlayer(Lifecycle lifecycleOwner, PlayerManager playerManager, CueSink playbackListener, PlayerController timeProvider, ChangeRegistry adsRequester, UrlResolver urlResolver) {
        this.playbackListener = playbackListener;
        this.timeProvider = timeProvider;
        this.playerManager = playerManager;
        this.adsRequester = adsRequester;
        this.urlResolver = urlResolver;
        this.lifecycleObserver = new PrivateLifecycleObserverIvp(lifecycleOwner, this);
    }

    /**
     * Volume is reported as a percentage, 0 or 100 when it comes from setMute.
     */
    private void notifyVolumeChanged(int volume) {
        if (!loaded) {
            return;
        }
        for (VideoAdPlayer.VideoAdPlayerCallback callback : callbacks) {
            callback.onVolumeChanged(currentMediaInfo, volume);
        }
    }

    /**
     * Any player the manager currently holds is released first, whether or not it is this ad's,
     * then a new one is created for url starting at currentPosition. Mute follows the content
     * player's state. If creation returns null, no listener is attached and mediaPlayer stays
     * null.
     */
    private void loadMedia(String url) {
        currentUrl = url;
        loaded = true;
        if (playerManager.getCurrentPlayer() != null) {
            playerManager.releasePlayer(true);
        }
        mediaPlayer = playerManager.createPlayer(currentUrl, false, currentPosition, false, -1, null, 1.0f, null, false);
        if (mediaPlayer == null) {
            return;
        }
        this.setMute(timeProvider.isMuted());
        mediaPlayer.getEventBus().addPlayerListener(this);
    }

    private void notifyPaused() {
        if (!loaded) {
            return;
        }
        for (VideoAdPlayer.VideoAdPlayerCallback callback : callbacks) {
            callback.onPause(currentMediaInfo);
        }
    }

    private void notifyEnded() {
        if (!loaded) {
            return;
        }
        for (VideoAdPlayer.VideoAdPlayerCallback callback : callbacks) {
            callback.onEnded(currentMediaInfo);
        }
    }

    /**
     * Errors are always printed, but IMA is told only while an ad is loaded.
     */
    @Override
    public final void onError(Exception exception) {
        exception.printStackTrace();
        if (!this.loaded) {
            return;
        }
        for (VideoAdPlayer.VideoAdPlayerCallback callback : this.callbacks) {
            callback.onError(this.currentMediaInfo);
        }
    }

    @Override
    public void addCallback(VideoAdPlayer.VideoAdPlayerCallback videoAdPlayerCallback) {
        callbacks.add(videoAdPlayerCallback);
    }

    /**
     * Used by playAd: recreates the player from currentUrl if reset or a failed load left none,
     * then starts it.
     */
    final void resumePlayback() {
        loaded = true;
        if (mediaPlayer == null) {
            loadMedia(currentUrl);
        }
        if (mediaPlayer != null) {
            mediaPlayer.setPlaying(true);
        }
    }

    /**
     * The player volume is set to 0.0 or 1.0 and reported to IMA as 0 or 100.
     */
    public final void setMute(boolean mute) {
        float v = mute ? 0.0f : 1.0f;
        this.mediaPlayer.setVolume(v);
        this.notifyVolumeChanged((mute ? 0 : 1) * 100);
    }

    /**
     * Polled by IMA. Returns VIDEO_TIME_NOT_READY until a player exists and reports a duration
     * other than -1; otherwise it caches position and duration, e.g. 4000 and 15000 give an update
     * at 4000 of 15000. The same update is pushed to every callback's onAdProgress.
     */
    @Override
    public VideoProgressUpdate getAdProgress() {
        VideoProgressUpdate update;
        if (!loaded || mediaPlayer == null || mediaPlayer.getDuration() == -1) {
            update = VideoProgressUpdate.VIDEO_TIME_NOT_READY;
        } else {
            currentPosition = mediaPlayer.getPosition();
            duration = mediaPlayer.getDuration();
            update = new VideoProgressUpdate(currentPosition, duration);
        }
        for (VideoAdPlayerCallback videoAdPlayerCallback : callbacks) {
            videoAdPlayerCallback.onAdProgress(currentMediaInfo, update);
        }
        return update;
    }

    @Override
    public int getVolume() {
        // Scales the player volume by 100, e.g. 1.0 gives 100; without a player it reports 0.
        return mediaPlayer != null ? (int) (mediaPlayer.getVolume() * 100.0f) : 0;
    }

    @Override
    public final void onFirstFrame() {
    }

    @Override
    public final void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Buffering and ended stop the progress timer, and READY either starts it when playing or
        // stops it and reports a pause when not; other states are ignored.
        switch (playbackState) {
            case Player.STATE_ENDED:
                if (this.positionWorker != null) {
                    this.positionWorker.cancel();
                    this.positionWorker = null;
                }
                notifyEnded();
                return;
            case Player.STATE_BUFFERING:
                if (this.positionWorker != null) {
                    this.positionWorker.cancel();
                    this.positionWorker = null;
                }
                return;
            case Player.STATE_READY:
                if (playWhenReady) {
                    // a freshly loaded ad reports play, otherwise it is a resume
                    if (this.pendingPlay) {
                        this.pendingPlay = false;
                        if (this.loaded) {
                            for (VideoAdPlayerCallback callback : this.callbacks) {
                                callback.onPlay(this.currentMediaInfo);
                            }
                            // The content-side listener hears that the ad started only on this
                            // first play, not on resumes.
                            this.playbackListener.onPlaybackStarted();
                        }
                    } else if (this.loaded) {
                        for (VideoAdPlayerCallback callback : this.callbacks) {
                            callback.onResume(this.currentMediaInfo);
                        }
                    }

                    // A single timer is kept across resumes and created anew after any state that
                    // cancelled it.
                    if (this.positionWorker == null) {
                        Log.e("IMADBG", "creating position worker with mMediaPlayer = " + mediaPlayer);
                        this.positionWorker = new ProgressTimer(this.mediaPlayer, tracker);
                    }
                    this.positionWorker.start();
                    return;
                }
                // READY without playWhenReady is treated as a pause.
                this.notifyPaused();
                if (this.positionWorker != null) {
                    this.positionWorker.cancel();
                    this.positionWorker = null;
                    return;
                }
        }
    }

    /**
     * A resolved URL different from the last one is a new ad: pendingPlay is set and the position
     * cleared so it starts from the beginning, while the same URL keeps both. After reset
     * currentUrl is null, so any URL counts as new. resolveUrl must return a non-null string here.
     */
    @Override
    public void loadAd(AdMediaInfo adMediaInfo, AdPodInfo adPodInfo) {
        String url = adMediaInfo.getUrl();
        String resolved = this.urlResolver.resolveUrl(url);
        this.currentMediaInfo = adMediaInfo;
        this.loaded = false;
        this.pendingPlay = !resolved.equals(this.currentUrl);
        if (this.pendingPlay) {
            this.currentPosition = -1;
        }
        this.loadMedia(resolved);
    }

    @Override
    public void pauseAd(AdMediaInfo adMediaInfo) {
        currentMediaInfo = adMediaInfo;
        if (this.mediaPlayer == null) {
            return;
        }
        // Pauses only while the manager's current URL is still this ad's, so a player that has
        // since replaced it is left alone.
        boolean isLoadedMediaCurrentlyPlaying = this.currentUrl != null && TextUtils.equals(this.currentUrl, playerManager.getCurrentUrl());
        if (isLoadedMediaCurrentlyPlaying) {
            this.mediaPlayer.setPlaying(false);
        }
    }

    @Override
    public void playAd(AdMediaInfo adMediaInfo) {
        this.loaded = true;
        this.currentMediaInfo = adMediaInfo;
        this.resumePlayback();
        // From now on any change in the registry releases this ad player through onChanged.
        this.adsRequester.addChangeListener(this);
    }

    /**
     * Unlike stopAd, also drops the media info and any pending play before resetting.
     */
    @Override
    public void release() {
        currentMediaInfo = null;
        this.pendingPlay = false;
        reset();
    }

    @Override
    public void removeCallback(VideoAdPlayer.VideoAdPlayerCallback videoAdPlayerCallback) {
        callbacks.remove(videoAdPlayerCallback);
    }

    @Override
    public void stopAd(AdMediaInfo adMediaInfo) {
        currentMediaInfo = adMediaInfo;
        reset();
    }
    @Override
    public final void onChanged() {
        this.release();
    }

    /**
     * Stops the timer, hands the player back only if the manager still has it as current, then
     * clears position, duration, loaded and currentUrl. If another player has become current,
     * mediaPlayer is kept.
     */
    public final void reset() {
        if (positionWorker != null) {
            positionWorker.cancel();
            positionWorker = null;
        }
        if (this.mediaPlayer != null) {
            if (playerManager.getCurrentPlayer() == mediaPlayer) {
                playerManager.releasePlayer(true);
                mediaPlayer = null;
            }
        }
        currentPosition = -1;
        duration = -1;
        loaded = false;
        currentUrl = null;
    }

    @Override
    public final void onVideoSizeChanged(VideoSize videoSize) {
    }
}
