/*
 * Keeps a single change listener until the next player setup: registering a different listener
 * notifies the old one, and each setup event clears it without notifying anyone.
 */
package app.mediaprovider;

import app.player.events.SetupEventDispatcher;
import app.provider.ChangeListener;
import app.provider.ChangeRegistry;
import setup.PlayerSetupEvent;
import setup.SetupListeners;

import events.SetupEvent;

public final class PlayerSetupRelay implements ChangeRegistry, SetupListeners.SetupListener {
    /**
     * Null before any registration and after each setup.
     */
    ChangeListener pendingListener = null;

    public PlayerSetupRelay(SetupEventDispatcher eventRouter) {
        eventRouter.addListener(SetupEvent.SETUP, PlayerSetupRelay.this);
    }

    // Notifies the previously registered listener when a different one replaces it.
    @Override
    public final void addChangeListener(ChangeListener listener) {
        // Registering the same listener again does not notify it.
        if (this.pendingListener != null && this.pendingListener != listener) {
            this.pendingListener.onChanged();
        }

        this.pendingListener = listener;
    }

    @Override
    public final void onSetup(PlayerSetupEvent event) {
        this.pendingListener = null;
    }

}
