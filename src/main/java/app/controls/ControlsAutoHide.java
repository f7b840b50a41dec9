/*
 * Holds a main-thread Handler and a Runnable that hide the player controls through the
 * ControlsVisibilityController. The Runnable also marks the user as no longer interacting and
 * publishes true on hiddenState. Callers are responsible for posting hideRunnable on the handler.
 * detachListeners removes any pending post, so the controls are not hidden after detaching.
 * release first runs the base release, which detaches and so cancels the runnable, and then clears
 * the handler and the controller.
 */
package app.controls;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.ui.ControlsVisibilityController;

import androidx.lifecycle.MutableLiveData;

import app.player.events.ControlsEventDispatcher;
import app.playerbridge.PlayerControls;

public final class ControlsAutoHide extends PluginBase {
    private final int hideDelayMillis = 1000;
    public Handler handler;
    public ControlsVisibilityController controlsVisibility;
    public final PlayerControls playerControls;
    /**
     * Runs on the main looper when posted through handler, which is what allows setValue on
     * hiddenState.
     */
    public Runnable hideRunnable = new Runnable() {
        final void hideControls() {
            controlsVisibility.hide();
            controlsVisibility.setUserInteracting(false);
            hiddenState.setValue(true);
        }

        @Override
        public final void run() {
            this.hideControls();
        }
    };
    public MutableLiveData<Boolean> hiddenState = new MutableLiveData<>();

    public ControlsAutoHide(@NonNull PlayerControls playerControls, @NonNull ControlsVisibilityController controlsVisibility, @NonNull ControlsEventDispatcher controlsEvents) {
        super(controlsEvents);
        this.playerControls = playerControls;
        this.controlsVisibility = controlsVisibility;
        // Bound to the main looper so the posted runnable may touch views and call setValue.
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public final void release() {
        super.release();
        this.handler = null;
        this.controlsVisibility = null;
    }

    @Override
    public final void attachListeners(PlayerConfig playerConfig) {
        super.attachListeners(playerConfig);
    }

    @Override
    public final void detachListeners() {
        super.detachListeners();
        // handler is null once release has finished, so the check skips the removal then.
        if (this.handler != null) {
            this.handler.removeCallbacks(this.hideRunnable);
        }

    }
}
