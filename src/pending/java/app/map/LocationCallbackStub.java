/*
 * Forwards each Location delivered through the remote location callback unchanged to the user's
 * OnMyLocationClickListener.
 */
package app.map;

import android.location.Location;
import app.maps.ipc.LocationCallbackBase;

final class LocationCallbackStub extends LocationCallbackBase {
    final MapController.OnMyLocationClickListener listener;

    LocationCallbackStub(MapController mapController, MapController.OnMyLocationClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onLocation(Location location) {
        this.listener.onMyLocationClick(location);
    }
}
