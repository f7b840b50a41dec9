package webbridge;

import com.jwplayer.pub.api.configuration.PlayerConfig;

import player.events2.PlaybackState;

public interface PlayerController {
    PlaybackState getState();

    void setConfig(PlayerConfig config);

    void setFullscreen(boolean fullscreen);

    double getPosition();

    boolean isFullscreen();

    void reset();

    double getBufferLength();
}
