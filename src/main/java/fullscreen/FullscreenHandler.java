package fullscreen;

import android.view.ViewGroup;

/**
 * Takes the player view into and out of fullscreen.
 */
public interface FullscreenHandler {
    void attach(ViewGroup container);

    void setFullscreen(boolean fullscreen);

    void setAllowRotation(boolean allowRotation);

    void updateLayoutParams(ViewGroup.LayoutParams layoutParams);
}
