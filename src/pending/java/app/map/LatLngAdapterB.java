/*
 * Hands each LatLng from the remote long-click stub unchanged to the registered
 * OnMapLongClickListener, with one listener call per event.
 */
package app.map;

import com.google.android.gms.maps.model.LatLng;

import app.maps.ipc.MapLongClickListenerStub;

final class LatLngAdapterB extends MapLongClickListenerStub {

    final MapController.OnMapLongClickListener listener;

    LatLngAdapterB(final MapController mapController, final MapController.OnMapLongClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onMapLongClick(final LatLng latLng) {
        listener.onMapLongClick(latLng);
    }
}
