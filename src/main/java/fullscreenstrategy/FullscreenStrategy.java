package fullscreenstrategy;

/**
 * How the player view is taken into and out of fullscreen.
 */
public interface FullscreenStrategy {
    void enterFullscreen();

    void exitFullscreen();

    void updateLayoutParams(android.view.ViewGroup.LayoutParams layoutParams);
}
