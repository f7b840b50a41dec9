/*
 * Asks the page to switch audio track by index, using the track list held by the state tracker
 * only as a range check.
 */
package app.playerbridge;

import com.jwplayer.pub.api.media.audio.AudioTrack;

import java.util.List;

import webbridge.AdEventSender;
import webbridge.PlaybackStateTracker;

public final class AudioTrackSelector {
    private final AdEventSender bridge;
    private final PlaybackStateTracker playerState;

    public AudioTrackSelector(AdEventSender bridge, PlaybackStateTracker playerState) {
        this.bridge = bridge;
        this.playerState = playerState;
    }

    public final void setAudioTrack(int index) {
        // A null list or an out-of-range index sends nothing; index 1 with two tracks sends
        // playerInstance.setCurrentAudioTrack(1);.
        if (index < 0 || playerState.audioTracks == null || index >= playerState.audioTracks.size()) {
            return;
        }
        String callbackFunction = String.format("setCurrentAudioTrack(%s);", index);
        String js = String.format("playerInstance.%s", callbackFunction);
        bridge.sendAdEvent(js, true, true);
    }
}
