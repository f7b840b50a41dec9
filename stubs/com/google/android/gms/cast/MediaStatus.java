// Stand-in for play-services-cast's MediaStatus (not served on Maven Central): what a receiver
// reports of its media: the item, the player's state, position, rate, volume and tracks, the queue.
package com.google.android.gms.cast;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only these ten fields as passed in; the Cast SDK's MediaStatus reports more, such as the
 * queue repeat mode and ad break status, and has a loading player state this stub lacks.
 */
public class MediaStatus {
    public static final int PLAYER_STATE_UNKNOWN = 0;
    public static final int PLAYER_STATE_IDLE = 1;
    public static final int PLAYER_STATE_PLAYING = 2;
    public static final int PLAYER_STATE_PAUSED = 3;
    public static final int PLAYER_STATE_BUFFERING = 4;
    public static final int IDLE_REASON_NONE = 0;
    public static final int IDLE_REASON_FINISHED = 1;
    public static final int IDLE_REASON_CANCELED = 2;
    public static final int IDLE_REASON_INTERRUPTED = 3;
    public static final int IDLE_REASON_ERROR = 4;
    private final MediaInfo mediaInfo;
    private final int playerState;
    private final int idleReason;
    private final long streamPosition;
    private final double playbackRate;
    private final double streamVolume;
    private final boolean mute;
    private final long[] activeTrackIds;
    private final List<MediaQueueItem> queueItems;
    private final int currentItemId;

    public MediaStatus(MediaInfo mediaInfo, int playerState, int idleReason, long streamPosition, double playbackRate,
                       double streamVolume, boolean mute, long[] activeTrackIds, List<MediaQueueItem> queueItems,
                       int currentItemId) {
        this.mediaInfo = mediaInfo;
        this.playerState = playerState;
        this.idleReason = idleReason;
        this.streamPosition = streamPosition;
        this.playbackRate = playbackRate;
        this.streamVolume = streamVolume;
        this.mute = mute;
        this.activeTrackIds = activeTrackIds;
        this.queueItems = new ArrayList<>(queueItems);
        this.currentItemId = currentItemId;
    }

    public MediaInfo getMediaInfo() {
        return mediaInfo;
    }

    public int getPlayerState() {
        return playerState;
    }

    public int getIdleReason() {
        return idleReason;
    }

    /** In milliseconds, when the receiver sent this status. */
    public long getStreamPosition() {
        return streamPosition;
    }

    public double getPlaybackRate() {
        return playbackRate;
    }

    /** From 0 to 1. */
    public double getStreamVolume() {
        return streamVolume;
    }

    public boolean isMute() {
        return mute;
    }

    public long[] getActiveTrackIds() {
        return activeTrackIds;
    }

    public List<MediaQueueItem> getQueueItems() {
        return queueItems;
    }

    public int getCurrentItemId() {
        return currentItemId;
    }

    public MediaQueueItem getQueueItemById(int itemId) {
        for (MediaQueueItem item : queueItems) {
            if (item.getItemId() == itemId) {
                return item;
            }
        }
        return null;
    }
}
