/*
 * Relays the integer reason from the remote stub's onIntEvent to
 * OnCameraMoveStartedListener.onCameraMoveStarted, without checking or translating its value.
 */
package app.map;

import app.maps.ipc.IntListenerStub;

final class IntListenerAdapter extends IntListenerStub {

    final MapController.OnCameraMoveStartedListener listener;

    IntListenerAdapter(final MapController mapController, final MapController.OnCameraMoveStartedListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onIntEvent(final int reason) {
        listener.onCameraMoveStarted(reason);
    }
}
