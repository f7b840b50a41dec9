/*
 * Drives fullscreen through three helpers in turn: the strategy moves the player view, the system
 * UI delegate updates the bars, and the orientation delegate handles rotation. The handler tracks
 * its own current state and acts only on a change.
 */
package fullscreenhandler;

import android.view.ViewGroup;

import com.jwplayer.pub.api.fullscreen.delegates.DeviceOrientationDelegate;
import com.jwplayer.pub.api.fullscreen.delegates.SystemUiDelegate;

import fullscreen.FullscreenHandler;
import fullscreenstrategy.FullscreenStrategy;

/**
 * Fullscreen with the player view in a dialog, the system bars hidden and, when allowed, the
 * activity in landscape.
 */
public final class DefaultFullscreenHandler implements FullscreenHandler {
    private final FullscreenStrategy strategy;
    private final DeviceOrientationDelegate orientationDelegate;
    private final SystemUiDelegate systemUiDelegate;
    private boolean fullscreen;

    public DefaultFullscreenHandler(FullscreenStrategy strategy, DeviceOrientationDelegate orientationDelegate,
                                    SystemUiDelegate systemUiDelegate) {
        this.strategy = strategy;
        this.orientationDelegate = orientationDelegate;
        this.systemUiDelegate = systemUiDelegate;
    }

    @Override
    public void attach(ViewGroup container) {
    }

    @Override
    public void setFullscreen(boolean fullscreen) {
        // Repeated calls with the same value do nothing, so setFullscreen(true) twice never moves
        // the view a second time. Because the state starts at false, an initial
        // setFullscreen(false) is also ignored.
        if (this.fullscreen == fullscreen) {
            return;
        }
        this.fullscreen = fullscreen;
        if (fullscreen) {
            strategy.enterFullscreen();
        } else {
            strategy.exitFullscreen();
        }
        // The view moves first; the bars and orientation then follow in the same order for
        // entering and leaving.
        systemUiDelegate.setFullscreen(fullscreen);
        orientationDelegate.setFullscreen(fullscreen);
    }

    @Override
    public void setAllowRotation(boolean allowRotation) {
        orientationDelegate.setAllowRotation(allowRotation);
    }

    @Override
    public void updateLayoutParams(ViewGroup.LayoutParams layoutParams) {
        strategy.updateLayoutParams(layoutParams);
    }
}
