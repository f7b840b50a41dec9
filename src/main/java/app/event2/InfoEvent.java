package app.event2;

import com.jwplayer.pub.api.a_2;
import player.events2.PlaybackState;

import k0.o0_2;

/**
 * Wraps a PlaybackState snapshot, stored by reference.
 */
public class InfoEvent extends PlayerEvent {
    private final PlaybackState info;

    public InfoEvent(@o0_2 a_2 player,
                     @o0_2 PlaybackState info) {
        super(player);
        this.info = info;
    }

    @o0_2
    public PlaybackState getInfo() {
        return info;
    }
}
