/*
 * Adds a PlaybackStateTracker to the menu presenter and exposes the tracker's state LiveData
 * through getQualityLevel. release clears the tracker, so getQualityLevel must not be called after
 * release.
 */
package app.controls;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import app.player.events.ControlsEventDispatcher;
import player.events2.LoadState;
import state.PlaybackStateTracker;
import ui.controls.Displayable;

public abstract class ConfigurablePlugin extends AbstractMenuPresenter {
    private PlaybackStateTracker pluginConfig;

    /**
     * Returns the tracker's own field reference, so observers see its updates directly.
     */
    public LiveData<LoadState> getQualityLevel() {
        return this.pluginConfig.state;
    }

    @Override
    public void release() {
        super.release();
        this.pluginConfig = null;
    }

    public ConfigurablePlugin(@NonNull ControlsEventDispatcher controlsEvents, @NonNull Displayable displayable, @NonNull PlaybackStateTracker pluginConfig) {
        super(controlsEvents, displayable);
        this.pluginConfig = pluginConfig;
    }
}
