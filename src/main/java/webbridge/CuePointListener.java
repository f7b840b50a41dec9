package webbridge;

import java.util.List;

import track.TrackInfo;

/**
 * Hears the cue points of a stream's ad breaks (their start times) and that the player's content
 * changed, so that the cues are shown again.
 */
public interface CuePointListener {
    void onTracksChanged(List<TrackInfo> cues);

    void onPlaylistChanged();
}
