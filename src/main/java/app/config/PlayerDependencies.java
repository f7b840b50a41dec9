package app.config;

import android.webkit.WebView;

import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import java.util.concurrent.Executor;

import app.event2.LabelEvent;
import app.event2.PlaylistItemEvent;
import app.listeners.PlaylistListeners;
import com.longtailvideo.jwplayer.core.providers.ExoPlayerProvider;

import plugins.InitListener;
import webview.PlayerWebViewClient;

/**
 * What the player's parts share: the executor their callbacks run on, the config, and what the
 * page and the native player last reported (whether the page has loaded, the current item, a
 * setup error, whether the first frame has played, the last playback error).
 */
public final class PlayerDependencies implements InitListener, PlayerWebViewClient.PageFinishedListener,
        PlaylistListeners.PlaylistShareListener, PlaylistListeners.PlaylistSkinListener,
        ExoPlayerProvider.ProviderCallback {
    public final Executor executor;
    public PlayerConfig playerConfig;
    public boolean initialized;
    public boolean pageLoaded;
    public PlaylistItem currentItem;
    public String setupError;
    public boolean firstFramePlayed;
    public Exception playbackError;

    public PlayerDependencies(Executor executor, PlayerConfig playerConfig) {
        this.executor = executor;
        this.playerConfig = playerConfig;
    }

    @Override
    public void onInit() {
        initialized = true;
    }

    @Override
    public void onPageLoaded(WebView webView) {
        pageLoaded = true;
    }

    @Override
    public void onPlaylistItem(PlaylistItemEvent event) {
        currentItem = event.getItem();
    }

    @Override
    public void onSetupError(LabelEvent event) {
        setupError = event.getLabel();
    }

    @Override
    public void onFirstFrame() {
        firstFramePlayed = true;
    }

    @Override
    public void onError(Exception error) {
        playbackError = error;
    }

    /**
     * A new load or play of the native player starts over.
     */
    @Override
    public void onChanged() {
        firstFramePlayed = false;
        playbackError = null;
    }
}
