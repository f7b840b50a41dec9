/*
 * Carries a track count as a plain int; zero or negative values pass through unchanged.
 */
package app.event2;

import com.jwplayer.pub.api.PlayerApi;

import androidx.annotation.NonNull;

public class TrackCountEvent extends PlayerEvent {
    private final int count;

    public TrackCountEvent(@NonNull PlayerApi player,
                           int count) {
        super(player);
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
