package app.event2;

import com.jwplayer.pub.api.a_2;

import androidx.annotation.NonNull;

/**
 * Carries a single count value, stored without range checks.
 */
public class TrackCountEvent extends PlayerEvent {
    private final int count;

    public TrackCountEvent(@NonNull a_2 player,
                           int count) {
        super(player);
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
