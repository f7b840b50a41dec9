/*
 * Adapts one ExoPlayer and the DefaultTrackSelector built with it to the PlaybackPosition
 * interface. Playback calls go straight to the player. Track calls take a type code (0 video, 1
 * audio, anything else text) and treat all groups of that type as one flat list, so an index means
 * the same track in getTracks, getSelectedIndex and setTrack. Track lists come from the player's
 * current tracks, so they are empty until the player has read the media.
 */
package com.longtailvideo.jwplayer.player;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionOverride;

import java.util.ArrayList;
import java.util.List;

import playback.PlaybackPosition;
import playback.PlayerEventBus;

/**
 * An ExoPlayer as the providers drive it.
 */
public final class ExoPlaybackPosition implements PlaybackPosition {
    public final ExoPlayer exoPlayer;
    private final DefaultTrackSelector trackSelector;
    private final PlayerEventBus eventBus;
    public int selectedVideoIndex = -1;

    public ExoPlaybackPosition(ExoPlayer exoPlayer, DefaultTrackSelector trackSelector) {
        this.exoPlayer = exoPlayer;
        this.trackSelector = trackSelector;
        this.eventBus = new PlayerEventBus(exoPlayer);
    }

    /**
     * Any code other than 0 or 1, negative ones included, maps to text.
     */
    private static int trackType(int type) {
        switch (type) {
            case 0:
                return C.TRACK_TYPE_VIDEO;
            case 1:
                return C.TRACK_TYPE_AUDIO;
            default:
                return C.TRACK_TYPE_TEXT;
        }
    }

    @Override
    public PlayerEventBus getEventBus() {
        return eventBus;
    }

    @Override
    public int getPlaybackState() {
        return exoPlayer.getPlaybackState();
    }

    @Override
    public boolean isPlaying() {
        return exoPlayer.isPlaying();
    }

    @Override
    public void setPlaying(boolean playing) {
        exoPlayer.setPlayWhenReady(playing);
    }

    @Override
    public long getPosition() {
        return exoPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        long duration = exoPlayer.getDuration();
        // ExoPlayer reports C.TIME_UNSET while the duration is unknown, for example before the
        // media is prepared; callers get 0 instead of that negative sentinel.
        return duration == C.TIME_UNSET ? 0 : duration;
    }

    @Override
    public int getBufferPercent() {
        return exoPlayer.getBufferedPercentage();
    }

    @Override
    public void seekTo(long positionMs) {
        exoPlayer.seekTo(positionMs);
    }

    @Override
    public void seekToLiveEdge() {
        // For a live stream the default position is the live edge.
        exoPlayer.seekToDefaultPosition();
    }

    @Override
    public void resetToLive() {
        // The extra prepare brings a stopped or failed player back to loading; on a player that is
        // not idle it has no effect.
        exoPlayer.seekToDefaultPosition();
        exoPlayer.prepare();
    }

    @Override
    public void setPlaybackSpeed(float speed) {
        exoPlayer.setPlaybackSpeed(speed);
    }

    @Override
    public void setVolume(float volume) {
        exoPlayer.setVolume(volume);
    }

    @Override
    public float getVolume() {
        return exoPlayer.getVolume();
    }

    private List<TrackGroup> groups(int type) {
        List<TrackGroup> groups = new ArrayList<>();
        for (Tracks.Group group : exoPlayer.getCurrentTracks().getGroups()) {
            // Groups keep the order of getGroups, which is the order that getTracks,
            // getSelectedIndex and setTrack all count in.
            if (group.getType() == trackType(type)) {
                groups.add(group.getMediaTrackGroup());
            }
        }
        return groups;
    }

    @Override
    public List<Format> getTracks(int type) {
        List<Format> formats = new ArrayList<>();
        for (TrackGroup group : groups(type)) {
            for (int i = 0; i < group.length; i++) {
                formats.add(group.getFormat(i));
            }
        }
        return formats;
    }

    @Override
    public int getSelectedIndex(int type) {
        int index = 0;
        for (Tracks.Group group : exoPlayer.getCurrentTracks().getGroups()) {
            if (group.getType() != trackType(type)) {
                continue;
            }
            // index runs across every group of the type. With audio groups of 2 and 3 tracks and
            // the second track of the second group selected, it returns 2 + 1 = 3. Only the first
            // selected track is reported; -1 means none.
            for (int i = 0; i < group.length; i++, index++) {
                if (group.isTrackSelected(i)) {
                    return index;
                }
            }
        }
        return -1;
    }

    @Override
    public void setTrack(int type, int index) {
        int trackType = trackType(type);
        DefaultTrackSelector.Parameters.Builder parameters = trackSelector.buildUponParameters()
                .clearOverridesOfType(trackType);
        int offset = 0;
        if (index >= 0) {
            for (TrackGroup group : groups(type)) {
                // offset is the flat index of the group's first track. Index 3 with groups of 2
                // and 3 tracks skips the first group (offset becomes 2) and overrides track 1 of
                // the second.
                if (index < offset + group.length) {
                    parameters.addOverride(new TrackSelectionOverride(group, index - offset));
                    break;
                }
                offset += group.length;
            }
        }
        trackSelector.setParameters(parameters);
    }

    @Override
    public void beginTrackChange() {
        // Text tracks stay disabled until endTrackChange enables them again, so the two calls must
        // be paired.
        trackSelector.setParameters(trackSelector.buildUponParameters()
                .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, true));
    }

    @Override
    public void endTrackChange() {
        trackSelector.setParameters(trackSelector.buildUponParameters()
                .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, false));
    }
}
