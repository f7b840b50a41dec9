/*
 * Base lifecycle for control plugins. It holds two LiveData flags, ready and controlsAvailable,
 * and registers for CONTROLS events on the shared ControlsEventDispatcher. attachListeners may be
 * called repeatedly because it detaches first when already attached. It then resets ready to false
 * and controlsAvailable to true. A CONTROLS event sets controlsAvailable from the event's
 * fullscreen flag. release detaches and drops the dispatcher, so attach and detach must not follow
 * it.
 */
package app.controls;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.jwplayer.pub.api.configuration.PlayerConfig;

import components.UiComponent;

import androidx.lifecycle.MutableLiveData;

import app.event2.FullscreenEvent;
import app.listeners.PlaylistListeners;
import app.player.events.ControlsEventDispatcher;
import events.ControlsEvent;

public abstract class PluginBase implements PlaylistListeners.PlaylistErrorListener, UiComponent {
    protected boolean attached;
    protected ControlsEventDispatcher eventBus;
    private MutableLiveData<Boolean> controlsVisible;
    public MutableLiveData<Boolean> controlsAvailable;

    /**
     * The value is copied straight from isFullscreen, so leaving fullscreen marks the controls
     * unavailable until the next event or attach.
     */
    @Override
    public void onControls(FullscreenEvent event) {
        this.setControlsAvailable(event.isFullscreen());
    }

    @NonNull
    public LiveData<Boolean> isReady() {
        return this.controlsVisible;
    }

    public void setReady(Boolean ready) {
        this.controlsVisible.setValue(ready);
    }

    @CallSuper
    public void attachListeners(PlayerConfig playerConfig) {
        // Prevents a second registration of the same listener on re-attach.
        if (this.attached) {
            this.detachListeners();
        }

        this.setReady(false);
        this.eventBus.addListener(ControlsEvent.CONTROLS, this);
        this.setControlsAvailable(true);
        this.attached = true;
    }

    public void setControlsAvailable(Boolean available) {
        this.controlsAvailable.setValue(available);
    }

    @CallSuper
    public void detachListeners() {
        this.eventBus.removeListener(ControlsEvent.CONTROLS, this);
        this.attached = false;
    }

    @CallSuper
    public void release() {
        // Detach runs before the dispatcher is nulled because detachListeners needs it; any
        // subclass override of detachListeners therefore also runs during release.
        this.detachListeners();
        this.eventBus = null;
    }

    public PluginBase(@NonNull ControlsEventDispatcher eventBus) {
        this.eventBus = eventBus;
        this.controlsVisible = new MutableLiveData<>();
        this.controlsAvailable = new MutableLiveData<>();
    }

}
