package player.listeners;

import com.google.android.exoplayer2.Timeline;

/**
 * Told when the native player's timeline changes, with the current manifest.
 */
public interface TimelineListener {
    void onTimelineChanged(Timeline timeline, Object manifest);
}
