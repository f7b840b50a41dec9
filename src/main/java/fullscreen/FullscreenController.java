package fullscreen;

import android.os.Handler;
import android.view.ViewGroup;

/**
 * Keeps the player's fullscreen flag and hands changes to the fullscreen handler, when one is
 * set, on the handler's thread.
 */
public final class FullscreenController {
    private final Handler handler;
    public FullscreenHandler fullscreenHandler;
    public ViewGroup container;
    public boolean fullscreen;

    public FullscreenController(Handler handler) {
        this.handler = handler;
    }

    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
        handler.post(() -> {
            if (fullscreenHandler != null) {
                fullscreenHandler.setFullscreen(fullscreen);
            }
        });
    }
}
