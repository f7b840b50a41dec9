/*
 * State, position, buffer length and mute access, plus config swap and reset. PlaybackState here
 * is the player.events2 type.
 */
package webbridge;

import com.jwplayer.pub.api.configuration.PlayerConfig;

import player.events2.PlaybackState;

public interface PlayerController {
    PlaybackState getState();

    void setConfig(PlayerConfig config);

    void setMuted(boolean muted);

    double getPosition();

    boolean isMuted();

    void reset();

    double getBufferLength();
}
