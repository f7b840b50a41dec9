/*
 * Relays each camera-move cancellation from the remote stub to
 * OnCameraMoveCanceledListener.onCameraMoveCanceled; the call itself is the only thing passed on.
 */
package app.map;

import app.maps.ipc.CameraMoveCanceledListenerStub;

final class VoidListenerAdapterB extends CameraMoveCanceledListenerStub {

    final MapController.OnCameraMoveCanceledListener listener;

    VoidListenerAdapterB(final MapController mapController, final MapController.OnCameraMoveCanceledListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onCameraMoveCanceled() {
        listener.onCameraMoveCanceled();
    }
}
