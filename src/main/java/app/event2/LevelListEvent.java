/*
 * Immutable event pairing a name with a list of playlist levels; the list is kept as passed, so
 * later changes by its owner show through getLevels.
 */
package app.event2;

import com.jwplayer.pub.api.PlayerApi;
import androidx.annotation.NonNull;
import media.PlaylistLevel;

import java.util.List;

public class LevelListEvent extends PlayerEvent {
    private final @NonNull String name;
    private final @NonNull List<PlaylistLevel> levels;

    public LevelListEvent(@NonNull PlayerApi player, @NonNull String name, @NonNull List<PlaylistLevel> levels) {
        super(player);
        this.name = name;
        this.levels = levels;
    }

    public @NonNull List<PlaylistLevel> getLevels() {
        return levels;
    }

    public @NonNull String getName() {
        return name;
    }
}
