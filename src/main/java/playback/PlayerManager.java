package playback;

import com.jwplayer.pub.api.media.captions.Caption;

import java.util.List;
import java.util.Map;

/**
 * Makes a native player for a media file and keeps it as the current one, for players (the ads')
 * that drive it themselves.
 */
public interface PlayerManager {
    /**
     * Loads the file as LoadController.load does and returns its player, or null when none is
     * made.
     */
    PlaybackPosition createPlayer(String url, boolean autoPlay, long startPositionMs, boolean resetPosition,
                                  int contentType, Map<String, String> httpHeaders, float playbackRate,
                                  List<Caption> captions, boolean pendingPlay);

    PlaybackPosition getCurrentPlayer();

    String getCurrentUrl();

    /**
     * Releases the current player; with detachSurface its surface is given up first.
     */
    void releasePlayer(boolean detachSurface);
}
