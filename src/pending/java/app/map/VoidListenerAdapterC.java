/*
 * Relays each idle notification from the remote camera-idle stub to
 * OnCameraIdleListener.onCameraIdle, passing no data along with the call.
 */
package app.map;

import app.maps.ipc.CameraIdleListenerStub;

final class VoidListenerAdapterC extends CameraIdleListenerStub {

    final MapController.OnCameraIdleListener listener;

    VoidListenerAdapterC(final MapController mapController, final MapController.OnCameraIdleListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onCameraIdle() {
        listener.onCameraIdle();
    }
}
