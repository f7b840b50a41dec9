package webbridge;

import java.util.List;

import track.TrackInfo;

/**
 * Takes the cues an ad client knows (its breaks' times) and hears when an ad's media starts.
 */
public interface CueSink {
    void setCues(List<TrackInfo> cues);

    void onPlaybackStarted();
}
