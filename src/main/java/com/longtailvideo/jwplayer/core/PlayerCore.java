package com.longtailvideo.jwplayer.core;

import com.jwplayer.pub.api.configuration.PlayerConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import app.json.CueSerializer;
import app.json.PlayerConfigJson;
import app.license.LicenseChecker;
import app.license.LicenseFeature;
import app.provider.ActiveProviderSource;
import cast.CastSessionHolder;
import fullscreen.FullscreenController;
import track.TrackInfo;
import webbridge.CuePointListener;
import webbridge.CueSink;
import webbridge.FullscreenHandler;
import webbridge.PlaybackStateTracker;

/**
 * The assembled player: the page's script runner, the state tracker, fullscreen, the media
 * providers and the cast session, and the setup of the page's player with a config. The ad
 * clients' cues (their breaks' times) go to the page's player, which shows them on its timeline.
 */
public final class PlayerCore implements CueSink, CuePointListener, FullscreenHandler {
    public final JsEvaluator jsEvaluator;
    public final PlaybackStateTracker plugins;
    public final FullscreenController fullscreenController;
    public final Supplier<PageBridge> jsBridgeProvider;
    public final ActiveProviderSource providerSource;
    public final CastSessionHolder castSession;
    public final CaptionsRenderer captionsRenderer = new CaptionsRenderer();
    private final PlayerConfigJson configJson;
    public com.longtailvideo.jwplayer.pip.PictureInPictureController pipController;
    public boolean adsForDraw;
    public PlayerConfig config;
    private List<TrackInfo> streamCues = new ArrayList<>();

    public PlayerCore(JsEvaluator jsEvaluator, PlaybackStateTracker stateTracker,
                      FullscreenController fullscreenController, ActiveProviderSource providerSource,
                      CastSessionHolder castSession, PlayerConfigJson configJson, PlayerConfig config) {
        this.jsEvaluator = jsEvaluator;
        this.plugins = stateTracker;
        this.fullscreenController = fullscreenController;
        PageBridge pageBridge = new PageBridge(jsEvaluator);
        this.jsBridgeProvider = () -> pageBridge;
        this.providerSource = providerSource;
        this.castSession = castSession;
        this.configJson = configJson;
        this.config = config;
    }

    /**
     * Sets the page's player up with the config. The call needs the licence to allow setup and
     * every feature the config uses; it waits until the page has reported the licence.
     */
    public void applyConfig(PlayerConfig config) {
        this.config = config;
        LicenseFeature[] required = LicenseChecker.getRequiredFeatures(config);
        LicenseFeature[] features = new LicenseFeature[required.length + 1];
        features[0] = LicenseFeature.SETUP;
        System.arraycopy(required, 0, features, 1, required.length);
        String script = String.format("playerInstance.setup(%s);", configJson.toJson(config));
        jsEvaluator.sendAdEvent(script, true, true, features);
    }

    /**
     * The fullscreen controller and the page's player both change.
     */
    @Override
    public void setFullscreen(boolean fullscreen) {
        fullscreenController.setFullscreen(fullscreen);
        jsBridgeProvider.get().setProperty("fullscreen", fullscreen);
    }

    @Override
    public void setCues(List<TrackInfo> cues) {
        jsEvaluator.sendAdEvent(String.format("playerInstance.setCues(%s);", new CueSerializer().toJsonArray(cues)),
                true, true);
    }

    /**
     * The cues of a stream's ad breaks: the page's player shows them, and again when its content changes.
     */
    @Override
    public void onTracksChanged(List<TrackInfo> cues) {
        streamCues = cues;
        setCues(cues);
    }

    @Override
    public void onPlaylistChanged() {
        setCues(streamCues);
    }

    /**
     * An ad's media has started: the page's player tells its listeners.
     */
    @Override
    public void onPlaybackStarted() {
        jsEvaluator.sendAdEvent("playerInstance.trigger('adStarted', {});", true, true);
    }
}
