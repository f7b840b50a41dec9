package app.playback;

import com.google.android.exoplayer2.analytics.AnalyticsListener;

/**
 * A media provider's playback session, to which the host's analytics listener is attached.
 */
public interface SessionInfo {
    void setAnalyticsListener(AnalyticsListener listener);
}
