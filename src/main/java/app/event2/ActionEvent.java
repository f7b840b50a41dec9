package app.event2;

import com.jwplayer.pub.api.PlayerApi;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Reason and source share the type player.events2.PlaybackState, so their constructor order
 * decides which getter returns which.
 */
public class ActionEvent extends PlayerEvent {
    private final @Nullable String message;
    private final @NonNull player.events2.PlaybackState reason;
    private final @NonNull player.events2.PlaybackState source;
    private final @NonNull String url;
    private final @NonNull ActionSource action;

    /**
     * Message is the only value documented as possibly null. Reason, source, url and action are
     * documented as non-null, and the constructor stores them without checks.
     */
    public ActionEvent(@NonNull PlayerApi player, @Nullable String message,
                       @NonNull player.events2.PlaybackState reason,
                       @NonNull player.events2.PlaybackState source, @NonNull String url,
                       @NonNull ActionSource action) {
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
    public @NonNull ActionSource getAction() {
        return action;
    }

    /**
     * @return the message, or {@code null} if no message is present.
     */
    public @Nullable String getMessage() {
        return message;
    }

    /**
     * @return the non-null reason of this action
     */
    public @NonNull player.events2.PlaybackState getReason() {
        return reason;
    }

    /**
     * @return the non-null source of this action
     */
    public @NonNull player.events2.PlaybackState getSource() {
        return source;
    }

    /**
     * @return the non-null URL
     */
    public @NonNull String getUrl() {
        return url;
    }
}
