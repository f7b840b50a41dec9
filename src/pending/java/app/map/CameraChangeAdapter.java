/*
 * Forwards each camera position change reported through the remote listener stub to the
 * OnCameraChangeListener given at construction, passing the CameraPosition through unchanged.
 */
package app.map;

import com.google.android.gms.maps.model.CameraPosition;

import app.maps.ipc.CameraChangeListenerStub;

final class CameraChangeAdapter extends CameraChangeListenerStub {

    final MapController.OnCameraChangeListener listener;

    CameraChangeAdapter(final MapController mapController, final MapController.OnCameraChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onCameraChange(final CameraPosition position) {
        listener.onCameraChange(position);
    }
}
