/*
 * Delivers a PlaybackState value from a player to listeners, held in a final field annotated
 * non-null.
 */
package app.event2;

import com.jwplayer.pub.api.PlayerApi;
import player.events2.PlaybackState;

import androidx.annotation.NonNull;

public class InfoEvent extends PlayerEvent {
    private final PlaybackState info;

    public InfoEvent(@NonNull PlayerApi player,
                     @NonNull PlaybackState info) {
        super(player);
        this.info = info;
    }

    @NonNull
    public PlaybackState getInfo() {
        return info;
    }
}
