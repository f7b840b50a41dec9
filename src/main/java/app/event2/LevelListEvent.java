package app.event2;

import com.jwplayer.pub.api.a_2;
import k0.o0_2;
import media.PlaylistLevel;

import java.util.List;

public class LevelListEvent extends PlayerEvent {
    private final @o0_2 String name;
    private final @o0_2 List<PlaylistLevel> levels;

    /**
     * Name comes before levels. The list is kept by reference, not copied.
     */
    public LevelListEvent(@o0_2 a_2 player, @o0_2 String name, @o0_2 List<PlaylistLevel> levels) {
        super(player);
        this.name = name;
        this.levels = levels;
    }

    public @o0_2 List<PlaylistLevel> getLevels() {
        return levels;
    }

    public @o0_2 String getName() {
        return name;
    }
}
