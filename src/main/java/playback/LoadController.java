package playback;

import com.jwplayer.pub.api.media.captions.Caption;

import java.util.List;
import java.util.Map;

import player.listeners.ItemListener;

/**
 * Makes the native player for a media file and hands it to the attached providers.
 */
public interface LoadController extends app.playback.SessionInfo {
    void attach(ItemListener listener);

    void detach(ItemListener listener);

    /**
     * Loads the file; contentType is ExoPlayer's (C.CONTENT_TYPE_*), the start position is in
     * milliseconds (-1 for none).
     */
    void load(String url, boolean autoPlay, long startPositionMs, boolean resetPosition, int contentType,
              Map<String, String> httpHeaders, float playbackRate, List<Caption> captions, boolean pendingPlay);

    /**
     * Prepares the player again when it has stopped or failed.
     */
    void prepare();

    /**
     * Gives the video surface back to the current player.
     */
    void refresh();

    /**
     * Drops a load that is waiting to start.
     */
    void clear();

    /**
     * Stops the player; with resetSource the player is released.
     */
    void reset(boolean resetSource);
}
