/*
 * Callbacks for player notifications keyed by a player id string, each method naming one event and
 * its payload. PlayerEventEmitter implements it by forwarding to a WebViewBridge. state takes the
 * webbridge PlaybackState enum, not the player.events2 one used by the tracker.
 */
package webbridge;

import com.jwplayer.pub.api.media.adaptive.QualityLevel;

import org.json.JSONArray;

import playback.errors.PlaybackError;

public interface PlayerEventSink {
    void startTimers(String playerId);

    void metadata(String playerId, String metadata);

    void qualityLevels(String playerId, JSONArray levels);

    void seeking(String playerId);

    void visualQuality(String playerId, boolean automatic, QualityLevel qualityLevel, String reason);

    void itemLoaded(String playerId);

    void error(String playerId, PlaybackError errorCause, int errorCode, int errorLevel);

    void seekableRangeChanged(String playerId, double start, double end);

    void audioTracks(String playerId, JSONArray tracks, int selectedIndex);

    void qualityChanged(String playerId, JSONArray levels, int selectedIndex);

    void volume(String playerId, float volume);

    void playbackRateChanged(String playerId, float playbackRate);

    void seeked(String playerId, double position);

    void state(String playerId, PlaybackState state);
}
