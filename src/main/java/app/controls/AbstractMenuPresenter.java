/*
 * Wraps a Displayable so subclasses can hide it through notifyEnabled and show it through
 * notifyDisabled. Release drops the reference, so both notify methods must only be called before
 * release.
 */
package app.controls;

import app.player.events.ControlsEventDispatcher;

import androidx.annotation.NonNull;

import ui.controls.Displayable;

/**
 * Base presenter that hides and shows a {@link Displayable} on behalf of its subclasses.
 */
public abstract class AbstractMenuPresenter extends PluginBase  {

    private Displayable listener;

    public AbstractMenuPresenter(@NonNull ControlsEventDispatcher eventBus,
        @NonNull Displayable listener) {
        super(eventBus);
        this.listener = listener;
    }

    @Override
    public void release() {
        super.release();
        listener = null;
    }

    protected final void notifyEnabled() {
        listener.hide();
    }

    protected final void notifyDisabled() {
        listener.show();
    }

}
