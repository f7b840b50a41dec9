/*
 * Drives the web player by sending page script through the bridge, while keeping the controller's
 * config and position in step. Ad break start locks seeking, and ad break end or a new playlist
 * item unlocks it, so seek and the rewind and fastForward paths built on it do nothing during ads.
 * rewind and fastForward derive a target from the controller's position and buffer length, and
 * seek clamps it again before sending. loadPlaylistItem reports a related-feed play, replaces the
 * config with a one-item playlist, then loads and plays that item.
 */
package app.playerbridge;

import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import java.util.ArrayList;
import java.util.List;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.event2.MediaConfigEvent;
import app.event2.MediaLoadEvent;
import app.event2.PlaylistItemEvent;
import app.feed.FeedTracker;
import app.feed.RelatedController;
import app.json.PlaylistItemJson;
import app.json.PlaylistItemJsonFactory;
import cast.CastSessionHolder;
import webbridge.AdEventSender;
import webbridge.PlayerController;

import org.json.JSONException;
import org.json.JSONObject;

public final class WebPlayerControls implements PlayerControls {
    private final @NonNull RelatedController feedState;
    private final AdEventSender bridge;
    private final PlayerController positionProvider;
    private final @Nullable CastSessionHolder rateController;
    /**
     * Set only by the ad break callbacks; while true, every seek request is dropped.
     */
    private boolean seekLocked = false;

    public WebPlayerControls(AdEventSender bridge, PlayerController positionProvider,
                             @Nullable CastSessionHolder rateController, @NonNull RelatedController feedState) {
        this.bridge = bridge;
        this.positionProvider = positionProvider;
        this.rateController = rateController;
        this.feedState = feedState;
    }

    @Override
    public final void loadPlaylistItem(PlaylistItem item, int autoStart, int isInteraction) {
        String method = "manual";
        String relatedUrl = feedState.feedUrl;
        JSONObject relatedData = feedState.feedData;
        FeedTracker feedTracker = feedState.feedTracker;

        PlaylistItemJson makePlaylistItemJson = PlaylistItemJsonFactory.create();
        JSONObject playRelatedObject = new JSONObject();
        try {
            // autoStart is written under position and isInteraction under autoplaytimer.
            playRelatedObject.put("item", makePlaylistItemJson.toJson(item));
            playRelatedObject.put("feedData", relatedData);
            playRelatedObject.put("auto", true);
            playRelatedObject.put("autoplaytimer", isInteraction);
            playRelatedObject.put("position", autoStart);
            playRelatedObject.put("method", method);
        } catch (JSONException e) {
            // A failed put is only printed; the tracking call below still runs with whatever
            // fields were set.
            e.printStackTrace();
        }

        feedTracker.trackFeed.triggerEvent("play", FeedTracker.withRelatedFile(playRelatedObject, relatedUrl));

        List<PlaylistItem> playlistItems = new ArrayList<>();
        playlistItems.add(item);

        PlayerConfig playerConfig = new PlayerConfig.Builder().playlist(playlistItems)
                .relatedConfig(feedState.relatedConfig)
                .build();

        // The controller receives the new config before the page is told to load the item.
        positionProvider.setConfig(playerConfig);

        String playlistItemJson = PlaylistItemJsonFactory.create().toJson(item).toString();
        String loadFunction = String.format("playerInstance.load(%s);", playlistItemJson);
        bridge.sendAdEvent(loadFunction, true, true);
        bridge.sendAdEvent("playerInstance.play(true);", true, true);
    }

    @Override
    public final void onAdBreakEnd(MediaConfigEvent event) {
        seekLocked = false;
    }

    @Override
    public final void play() {
        bridge.sendAdEvent("playerInstance.play(true);", true, true);
    }

    @Override
    public final void pause() {
        bridge.sendAdEvent("playerInstance.pause(true);", true, true);
    }

    @Override
    public final void stop() {
        bridge.sendAdEvent("playerInstance.stop();", true, true);
        // The controller's state is reset after the stop script is sent.
        positionProvider.reset();
    }

    @Override
    public final void rewind() {
        int skip = 15;
        double duration = positionProvider.getBufferLength();
        double currentPosition = positionProvider.getPosition();
        double newTime = currentPosition - skip;
        // A negative buffer length takes the first branch, where a positive target becomes that
        // length: length -60 and position 30 give 15, so seek(-60) is called.
        boolean vod = duration < 0;
        double safeTime = vod
                ? (newTime > 0) ? duration : newTime
                : (newTime >= 0) ? newTime : 0;
        seek(safeTime);
    }

    @Override
    public final void fastForward() {
        int skip = 15;
        double duration = positionProvider.getBufferLength();
        double currentPosition = positionProvider.getPosition();
        double newTime = currentPosition + skip;
        boolean vod = duration < 0;
        // Same clamping as rewind; with length 100 and position 95, the target 110 is passed on
        // and seek caps it to 100.
        double safeTime = vod
                ? (newTime > 0) ? duration : newTime
                : (newTime >= 0) ? newTime : 0;
        seek(safeTime);
    }

    @Override
    public final void onAdBreakStart(MediaLoadEvent event) {
        seekLocked = true;
    }

    @Override
    public final void seek(double offset) {
        if (seekLocked) return;

        double duration = positionProvider.getBufferLength();
        boolean vod = duration < 0;
        // A negative length acts as a floor and any other length as a ceiling; with length 100,
        // seek(120) sends playerInstance.seek(100.0);.
        double safeTime = vod
                ? Math.max(offset, duration)
                : Math.min(offset, duration);

        String playFunction = String.format("playerInstance.seek(" + "%s);", safeTime);
        bridge.sendAdEvent(playFunction, true, true);
    }

    @Override
    public final void onPlaylistItem(PlaylistItemEvent event) {
        seekLocked = false;
    }

    @Override
    public final void setPlaybackRate(float rate) {

        String setFunction = String.format("playerInstance.setPlaybackRate(" + "%s);", rate);
        bridge.sendAdEvent(setFunction, true, true);

        // The page always gets the rate; a cast session with active media gets the same value,
        // e.g. 1.5 for both.
        boolean isCastingSession = rateController != null && rateController.hasActiveMedia();
        if (isCastingSession) {
            rateController.session.setPlaybackRate(rate);
        }
    }
}
