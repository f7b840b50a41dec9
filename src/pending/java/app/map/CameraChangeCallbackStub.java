/*
 * Receives ground overlay clicks through the remote callback base, wraps each incoming
 * GroundOverlayParcel in a new GroundOverlayWrapper and passes that to the user's
 * OnGroundOverlayClickListener, making a fresh wrapper per click.
 */
package app.map;

import app.maps.ipc.GroundOverlayCallbackBase;
import app.model.GroundOverlayWrapper;
import app.parcel.GroundOverlayParcel;

final class CameraChangeCallbackStub extends GroundOverlayCallbackBase {
    final MapController.OnGroundOverlayClickListener listener;

    CameraChangeCallbackStub(MapController mapController, MapController.OnGroundOverlayClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onGroundOverlayClick(GroundOverlayParcel groundOverlayParcel) {
        this.listener.onGroundOverlayClick(new GroundOverlayWrapper(groundOverlayParcel));
    }
}
