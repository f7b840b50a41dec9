/*
 * Playback commands that WebPlayerControls implements and AdClickHandler uses to pause; the
 * extended listener interfaces let the same object receive ad break and playlist item callbacks.
 */
package app.playerbridge;

import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import app.listeners.PlayerEventListeners;
import app.listeners.PlaylistListeners;

public interface PlayerControls extends PlayerEventListeners.SeekListener, PlayerEventListeners.BufferListener, PlaylistListeners.PlaylistShareListener {
    void loadPlaylistItem(PlaylistItem item, int autoStart, int isInteraction);
    void play();
    void pause();
    void setPlaybackRate(float rate);
    void stop();
    void rewind();
    void fastForward();
    void seek(double offset);
}
