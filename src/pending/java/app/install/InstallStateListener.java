package app.install;

import com.google.android.play.core.install.InstallState;

import listener.StateUpdateListener;

/**
 * Listener for {@link InstallState} updates.
 */
public interface InstallStateListener extends StateUpdateListener<InstallState> {}
