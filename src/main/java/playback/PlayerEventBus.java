/*
 * Registers itself on one native player when built and relays that player's ExoPlayer callbacks to
 * its own sets of provider listeners, one set per kind of event. Playback-state and
 * play-when-ready changes both end in the same onPlayerStateChanged call, carrying both values
 * read from the player at that moment. Timeline changes carry the player's current manifest, cue
 * changes are followed by a clear call when empty, and metadata has an optional first receiver.
 * Listeners are only added or removed through the paired methods; the bus itself keeps no other
 * state besides the metadata output.
 */
package playback;

import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.text.CueGroup;
import com.google.android.exoplayer2.video.VideoSize;

import java.util.concurrent.CopyOnWriteArraySet;

import player.listeners.CueListener;
import player.listeners.MetadataListener;
import player.listeners.PlaybackParametersListener;
import player.listeners.PlayerEventListener;
import player.listeners.TimelineListener;

/**
 * Hands a native player's events to the providers' listeners.
 */
public final class PlayerEventBus implements Player.Listener {
    private final Player player;
    /**
     * Copy-on-write sets keep a listener added twice only once, and each loop below runs over a
     * snapshot, so a listener removed during a dispatch still gets that event.
     */
    private final CopyOnWriteArraySet<CueListener> cueListeners = new CopyOnWriteArraySet<>();
    private final CopyOnWriteArraySet<TimelineListener> timelineListeners = new CopyOnWriteArraySet<>();
    private final CopyOnWriteArraySet<PlaybackParametersListener> parametersListeners = new CopyOnWriteArraySet<>();
    private final CopyOnWriteArraySet<MetadataListener> metadataListeners = new CopyOnWriteArraySet<>();
    private final CopyOnWriteArraySet<PlayerEventListener> playerListeners = new CopyOnWriteArraySet<>();
    private MetadataListener metadataOutput;

    public PlayerEventBus(Player player) {
        this.player = player;
        player.addListener(this);
    }

    public void addCueListener(CueListener l) { cueListeners.add(l); }
    public void removeCueListener(CueListener l) { cueListeners.remove(l); }
    /**
     * Registers a timeline listener; removeTimelineListener undoes it.
     */
    public void addItemListener(TimelineListener l) { timelineListeners.add(l); }
    public void removeTimelineListener(TimelineListener l) { timelineListeners.remove(l); }
    public void addPlaybackParametersListener(PlaybackParametersListener l) { parametersListeners.add(l); }
    public void removePlaybackParametersListener(PlaybackParametersListener l) { parametersListeners.remove(l); }
    public void addMetadataListener(MetadataListener l) { metadataListeners.add(l); }
    public void removeMetadataListener(MetadataListener l) { metadataListeners.remove(l); }
    public void addPlayerListener(PlayerEventListener l) { playerListeners.add(l); }
    public void removePlayerListener(PlayerEventListener l) { playerListeners.remove(l); }

    /**
     * The one listener that gets the metadata before the others; null for none.
     */
    public void setMetadataOutput(MetadataListener output) { metadataOutput = output; }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
        // Read once per change and handed to every timeline listener alongside the timeline.
        Object manifest = player.getCurrentManifest();
        for (TimelineListener l : timelineListeners) {
            l.onTimelineChanged(timeline, manifest);
        }
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        stateChanged();
    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        stateChanged();
    }

    /**
     * Both values come from the player rather than from the callback, so listeners get the current
     * pair whichever of the two changed; for example a pause while buffering reports false with
     * STATE_BUFFERING.
     */
    private void stateChanged() {
        for (PlayerEventListener l : playerListeners) {
            l.onPlayerStateChanged(player.getPlayWhenReady(), player.getPlaybackState());
        }
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        for (PlayerEventListener l : playerListeners) {
            l.onError(error);
        }
    }

    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {
        for (PlayerEventListener l : playerListeners) {
            l.onVideoSizeChanged(videoSize);
        }
    }

    @Override
    public void onRenderedFirstFrame() {
        for (PlayerEventListener l : playerListeners) {
            l.onFirstFrame();
        }
    }

    @Override
    public void onCues(CueGroup cueGroup) {
        for (CueListener l : cueListeners) {
            // an empty list clears the cues shown before it
            l.onCues(cueGroup.cues);
            // The empty list has already gone through onCues, so the listener gets onCleared after
            // it.
            if (cueGroup.cues.isEmpty()) {
                l.onCleared();
            }
        }
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        for (PlaybackParametersListener l : parametersListeners) {
            l.onPlaybackParametersChanged(playbackParameters);
        }
    }

    @Override
    public void onMetadata(Metadata metadata) {
        // The output is called first even when it was never added as a metadata listener.
        if (metadataOutput != null) {
            metadataOutput.onMetadata(metadata);
        }
        for (MetadataListener l : metadataListeners) {
            // Identity check skips the output if it was also added, so it sees each metadata once.
            if (l != metadataOutput) {
                l.onMetadata(metadata);
            }
        }
    }
}
