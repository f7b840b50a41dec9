/*
 * Calls onCameraMove on the registered OnCameraMoveListener each time the remote camera-move stub
 * fires; the event carries no data.
 */
package app.map;

import app.maps.ipc.CameraMoveListenerStub;

final class VoidListenerAdapter extends CameraMoveListenerStub {

    final MapController.OnCameraMoveListener listener;

    VoidListenerAdapter(final MapController mapController, final MapController.OnCameraMoveListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onCameraMove() {
        listener.onCameraMove();
    }
}
