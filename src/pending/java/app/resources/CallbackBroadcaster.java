/*
 * Each event re-reads the owner's listener collection through ActiveCastSession.getCastListeners,
 * so listeners added or removed between events are picked up. Only application disconnection
 * updates the owner before relaying.
 */
package app.resources;

import androidx.annotation.Nullable;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.cast.Cast;

import java.util.HashSet;
import java.util.Iterator;

/**
 * Forwards every Cast listener callback to a snapshot of the owner's
 * registered listeners.
 */
final class CallbackBroadcaster extends Cast.Listener {
	/**
	 * Session whose listeners receive the events; it is fixed at construction.
	 */
	final ActiveCastSession owner;

	@Override
	public final void onActiveInputStateChanged(int i) {
		// Iterating a HashSet copy lets a listener register or unregister during dispatch without
		// disturbing the loop. The copy also drops duplicates and gives no fixed call order.
		Iterator iterator = new HashSet(ActiveCastSession.getCastListeners(this.owner)).iterator();
		while (iterator.hasNext()) {
			((Cast.Listener) iterator.next()).onActiveInputStateChanged(i);
		}
	}

	@Override
	public final void onApplicationDisconnected(int i) {
		// The owner handles the disconnect and reports the session's end with the same reason code
		// before any listener hears of it.
		ActiveCastSession.handleApplicationDisconnected(this.owner, i);
		this.owner.notifySessionEnded(i);
		Iterator iterator = new HashSet(ActiveCastSession.getCastListeners(this.owner)).iterator();
		while (iterator.hasNext()) {
			((Cast.Listener) iterator.next()).onApplicationDisconnected(i);
		}
	}

	@Override
	public final void onApplicationMetadataChanged(@Nullable ApplicationMetadata applicationMetadata) {
		Iterator iterator = new HashSet(ActiveCastSession.getCastListeners(this.owner)).iterator();
		while (iterator.hasNext()) {
			((Cast.Listener) iterator.next()).onApplicationMetadataChanged(applicationMetadata);
		}
	}

	@Override
	public final void onApplicationStatusChanged() {
		Iterator iterator = new HashSet(ActiveCastSession.getCastListeners(this.owner)).iterator();
		while (iterator.hasNext()) {
			((Cast.Listener) iterator.next()).onApplicationStatusChanged();
		}
	}

	@Override
	public final void onStandbyStateChanged(int i) {
		Iterator iterator = new HashSet(ActiveCastSession.getCastListeners(this.owner)).iterator();
		while (iterator.hasNext()) {
			((Cast.Listener) iterator.next()).onStandbyStateChanged(i);
		}
	}

	@Override
	public final void onVolumeChanged() {
		Iterator iterator = new HashSet(ActiveCastSession.getCastListeners(this.owner)).iterator();
		while (iterator.hasNext()) {
			((Cast.Listener) iterator.next()).onVolumeChanged();
		}
	}

	/**
	 * Package-private, so only code in app.resources can create one.
	 */
	CallbackBroadcaster(ActiveCastSession owner) {
		this.owner = owner;
	}
}
