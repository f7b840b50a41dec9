package app.event2;

import com.jwplayer.pub.api.a_2;
import k0.o0_2;
import k0.q0_2;

/**
 * Reason and source share the type player.events2.PlaybackState, so their constructor order
 * decides which getter returns which.
 */
public class ActionEvent extends PlayerEvent {
    private final @q0_2 String message;
    private final @o0_2 player.events2.PlaybackState reason;
    private final @o0_2 player.events2.PlaybackState source;
    private final @o0_2 String url;
    private final @o0_2 ActionSource action;

    /**
     * Message is the only value documented as possibly null. Reason, source, url and action are
     * documented as non-null, and the constructor stores them without checks.
     */
    public ActionEvent(@o0_2 a_2 player, @q0_2 String message,
                       @o0_2 player.events2.PlaybackState reason,
                       @o0_2 player.events2.PlaybackState source, @o0_2 String url,
                       @o0_2 ActionSource action) {
        super(player);
        this.message = message;
        this.reason = reason;
        this.source = source;
        this.url = url;
        this.action = action;
    }

    /**
     * @return the non-null {@link ActionSource} of this action
     */
    public @o0_2 ActionSource getAction() {
        return action;
    }

    /**
     * @return the message, or {@code null} if no message is present.
     */
    public @q0_2 String getMessage() {
        return message;
    }

    /**
     * @return the non-null reason of this action
     */
    public @o0_2 player.events2.PlaybackState getReason() {
        return reason;
    }

    /**
     * @return the non-null source of this action
     */
    public @o0_2 player.events2.PlaybackState getSource() {
        return source;
    }

    /**
     * @return the non-null URL
     */
    public @o0_2 String getUrl() {
        return url;
    }
}
