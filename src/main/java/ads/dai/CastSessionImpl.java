package ads.dai;

import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.google.ads.interactivemedia.v3.api.player.VideoStreamPlayer;

import java.util.HashMap;
import java.util.List;

import ads.ContentProgressAdapter;
import app.event2.ResumeEvent;
import app.listeners.PlaylistListeners;
import app.mediaprovider.MediaProvider;
import app.player.events.EventDispatcher;
import app.playerbridge.PlayerControls;
import app.provider.ActiveProviderSource;
import events.PlaybackEvent;
import events.PlaylistEvent;

/**
 * The player of a stream with ads put in by the server, as the ad service drives it: the stream's
 * URL goes to the page's player through the request's callback, the stream's position is the
 * active provider's, and the content's end is told to the service's callbacks.
 */
final class CastSessionImpl implements VideoStreamPlayer, ActiveProviderSource.ProviderListener,
        PlaylistListeners.PlaylistPlayListener {
    final ActiveProviderSource providerSource;
    final PlayerControls playerControls;
    final AdState adState = new AdState();
    DaiAdsManager.FallbackCallback fallbackCallback;
    private final List<VideoStreamPlayerCallback> callbacks;
    private final DaiAdsManager.Logger logger;
    private final ContentProgressAdapter progress;

    /** Whether an ad break of the stream is playing. */
    static final class AdState {
        boolean playing;

        void setPlaying(boolean playing) {
            this.playing = playing;
        }
    }

    CastSessionImpl(List<VideoStreamPlayerCallback> callbacks, DaiAdsManager.Logger logger,
                    ActiveProviderSource providerSource, EventDispatcher<PlaylistEvent> playlistEvents,
                    EventDispatcher<PlaybackEvent> playbackEvents, PlayerControls playerControls) {
        this.callbacks = callbacks;
        this.logger = logger;
        this.providerSource = providerSource;
        this.playerControls = playerControls;
        this.progress = new ContentProgressAdapter(providerSource);
        providerSource.addListener(this);
        playbackEvents.addListener(PlaybackEvent.COMPLETE, this);
    }

    /** The stream is the request's result: the page's player plays it. */
    @Override
    public void loadUrl(String url, List<HashMap<String, String>> subtitles) {
        logger.log("Loading stream " + url);
        if (fallbackCallback != null) {
            fallbackCallback.onFinished(new StreamResult(url, true));
        }
    }

    @Override
    public VideoProgressUpdate getContentProgress() {
        return progress.getContentProgress();
    }

    @Override
    public void addCallback(VideoStreamPlayerCallback callback) {
        callbacks.add(callback);
    }

    @Override
    public void removeCallback(VideoStreamPlayerCallback callback) {
        callbacks.remove(callback);
    }

    @Override
    public void onAdBreakStarted() {
        adState.setPlaying(true);
    }

    @Override
    public void onAdBreakEnded() {
        adState.setPlaying(false);
    }

    @Override
    public void onActiveProviderChanged(MediaProvider mediaProvider) {
        logger.log("Active provider " + (mediaProvider != null ? mediaProvider.getProviderId() : null));
    }

    /** The stream's content has ended. */
    @Override
    public void onComplete(ResumeEvent resumeEvent) {
        for (VideoStreamPlayerCallback callback : callbacks) {
            callback.onContentComplete();
        }
    }
}
