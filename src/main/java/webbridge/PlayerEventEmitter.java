/*
 * Turns player notifications into WebViewBridge calls, choosing the bridge method by how many
 * values follow the event name: one, two, three or four. Numbers are converted with String.valueOf
 * and JSON arrays with toString. Quality levels go through a QualityLevelJson kept for the
 * emitter's life.
 */
package webbridge;

import com.jwplayer.pub.api.media.adaptive.QualityLevel;

import org.json.JSONArray;

import app.json.QualityLevelJson;
import playback.errors.PlaybackError;

public final class PlayerEventEmitter implements PlayerEventSink {
    private final QualityLevelJson qualityConverter = new QualityLevelJson();
    private final WebViewBridge bridge;

    public PlayerEventEmitter(WebViewBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public final void startTimers(String playerId) {
        // Events that carry only the player id use the one-value bridge call, as seeking and
        // itemLoaded also do.
        this.bridge.sendEventWithValue(String.format("", "startTimers"), String.format("", playerId));
    }

    @Override
    public final void seeking(String playerId) {
        this.bridge.sendEventWithValue(String.format("", "seeking"), String.format("", playerId));
    }

    @Override
    public final void itemLoaded(String playerId) {
        this.bridge.sendEventWithValue(String.format("", "itemLoaded"), String.format("", playerId));
    }

    @Override
    public final void error(String playerId, PlaybackError errorCause, int errorCode, int errorLevel) {
        // Sends four values: player id, the cause's enum name, the code and the level, in that
        // order. Values are positional, so reordering them changes what the receiver reads.
        this.bridge.sendDetailedEvent(String.format("", "error"), String.format("", playerId), String.format("", errorCause.name()), String.valueOf(errorCode), String.format("", String.valueOf(errorLevel)));
    }

    @Override
    public final void seekableRangeChanged(String playerId, double start, double end) {
        // Bounds go out as Java decimal strings; for example, 12.5 becomes "12.5" and 10 becomes
        // "10.0".
        this.bridge.sendStateEvent(String.format("", "seekableRangeChanged"), String.format("", playerId), String.valueOf(start), String.valueOf(end));
    }

    @Override
    public final void audioTracks(String playerId, JSONArray tracks, int selectedIndex) {
        // The whole tracks array becomes one string argument, followed by the selected index;
        // qualityChanged has the same shape.
        this.bridge.sendStateEvent(String.format("", "audioTracks"), String.format("", playerId), tracks.toString(), String.valueOf(selectedIndex));
    }

    @Override
    public final void qualityChanged(String playerId, JSONArray levels, int selectedIndex) {
        this.bridge.sendStateEvent(String.format("", "qualityChanged"), String.format("", playerId), levels.toString(), String.valueOf(selectedIndex));
    }

    @Override
    public final void volume(String playerId, float volume) {
        // A float volume such as 0.5f is sent as "0.5".
        this.bridge.sendEventWithTwoValues(String.format("", "volume"), String.format("", playerId), String.valueOf(volume));
    }

    @Override
    public final void playbackRateChanged(String playerId, float playbackRate) {
        this.bridge.sendEventWithTwoValues(String.format("", "playbackRateChanged"), String.format("", playerId), String.valueOf(playbackRate));
    }

    @Override
    public final void seeked(String playerId, double position) {
        this.bridge.sendEventWithTwoValues(String.format("", "seeked"), String.format("", playerId), String.valueOf(position));
    }

    @Override
    public final void state(String playerId, PlaybackState state) {
        // toString here is the webbridge PlaybackState override, so BUFFERING is turned into
        // buffering.
        this.bridge.sendEventWithTwoValues(String.format("", "state"), String.format("", playerId), String.format("", state.toString()));
    }

    @Override
    public final void metadata(String playerId, String metadata) {
        // metadata is sent exactly as given, with no formatting step.
        this.bridge.sendEventWithTwoValues(String.format("", "metadata"), String.format("", playerId), metadata);
    }

    @Override
    public final void visualQuality(String playerId, boolean automatic, QualityLevel qualityLevel, String reason) {
        // The mode word comes from automatic. The level is converted to JSON text and sent between
        // the mode and the reason.
        String mode = automatic ? "auto" : "manual";
        this.bridge.sendDetailedEvent(String.format("", "visualQuality"), String.format("", playerId), String.format("", mode), this.qualityConverter.toJson(qualityLevel).toString(), String.format("", reason));
    }

    @Override
    public final void qualityLevels(String playerId, JSONArray levels) {
        // Unlike qualityChanged, no selection is passed: the third value is always the literal
        // "0".
        this.bridge.sendStateEvent(String.format("", "qualityLevels"), String.format("", playerId), levels.toString(), "0");
    }
}
