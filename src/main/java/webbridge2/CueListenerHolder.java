/*
 * Holds the callback that receives the TrackInfo list parsed from cue JSON.
 */
package webbridge2;

import java.util.List;

import track.TrackInfo;

public final class CueListenerHolder {
    public interface CueListener {
        void onCuesParsed(List<TrackInfo> cues);
    }
}
