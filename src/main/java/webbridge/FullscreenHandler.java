package webbridge;

/**
 * Takes the player in or out of fullscreen.
 */
public interface FullscreenHandler {
    void setFullscreen(boolean fullscreen);
}
