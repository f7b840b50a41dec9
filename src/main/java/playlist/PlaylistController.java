/*
 * Two playlist commands: one takes an item index, the other moves to next.
 */
package playlist;

/**
 * Playlist commands.
 */
public interface PlaylistController {
    void playlistItem(int index);

    void next();
}
