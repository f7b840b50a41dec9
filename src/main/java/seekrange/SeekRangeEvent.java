package seekrange;

import app.event2.PlayerEvent;

import com.jwplayer.pub.api.PlayerApi;

import span.Span;

/**
 * The seekable range of the current stream.
 */
public class SeekRangeEvent extends PlayerEvent {
    public final Span seekRange;

    public SeekRangeEvent(PlayerApi player, Span seekRange) {
        super(player);
        this.seekRange = seekRange;
    }
}
