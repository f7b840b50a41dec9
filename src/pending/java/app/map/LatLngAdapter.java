/*
 * Passes each map click position received through the remote click stub straight to the registered
 * OnMapClickListener, as the same LatLng object.
 */
package app.map;

import com.google.android.gms.maps.model.LatLng;

import app.maps.ipc.MapClickListenerStub;

final class LatLngAdapter extends MapClickListenerStub {

    final MapController.OnMapClickListener listener;

    LatLngAdapter(final MapController mapController, final MapController.OnMapClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onLatLng(final LatLng latLng) {
        listener.onMapClick(latLng);
    }
}
