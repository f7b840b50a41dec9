/*
 * Ties a plugin's ready state to a ControlsVisibilityController. The menu's onShow and onHide
 * callbacks set ready to true and false, and a disabled flag can force ready to stay false.
 * attachListeners registers with the controller's listener collection and detachListeners removes
 * the plugin, so the two calls must be paired. release drops the controller only after the base
 * release, which detaches first.
 */
package app.controls;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.ui.ControlsVisibilityController;

import app.player.events.ControlsEventDispatcher;
import state.PlaybackStateTracker;
import ui.controls.Displayable;

public abstract class MenuPlugin extends ConfigurablePlugin implements ControlsVisibilityController.VisibilityListener, ui.controls.VisibilityListener {
    protected boolean disabled = false;
    protected ControlsVisibilityController menu;

    @Override
    public final void onHide() {
        this.setReady(false);
    }

    @Override
    public final void onShow() {
        this.setReady(true);
    }

    @Override
    public void release() {
        super.release();
        this.menu = null;
    }

    /**
     * ready is unboxed here, so a null argument throws; while disabled is true the stored value is
     * always false.
     */
    @Override
    public void setReady(Boolean ready) {
        super.setReady(ready && !this.disabled);
    }

    @Override
    public void attachListeners(PlayerConfig playerConfig) {
        super.attachListeners(playerConfig);
        // Without the matching remove in detachListeners, the controller would keep calling onShow
        // and onHide on a detached plugin.
        this.menu.listeners.add(this);
    }

    @Override
    public void detachListeners() {
        super.detachListeners();
        this.menu.listeners.remove(this);
    }

    /**
     * The argument is stored as disabled, so setVisible(true) makes every later setReady yield
     * false until setVisible(false). It does not change the current ready value itself.
     */
    @CallSuper
    public void setVisible(boolean visible) {
        this.disabled = visible;
    }

    public MenuPlugin(@NonNull ControlsEventDispatcher controlsEvents, @NonNull Displayable displayable, @NonNull PlaybackStateTracker playbackState, @NonNull ControlsVisibilityController ctr) {
        super(controlsEvents, displayable, playbackState);
        this.menu = ctr;
    }
}
