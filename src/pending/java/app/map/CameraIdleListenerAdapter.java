/*
 * Extends the polyline click stub and turns each onMarkerDrag event it receives into an
 * onPolylineClick call on the OnPolylineClickListener given at construction.
 */
package app.map;

import app.maps.ipc.PolylineClickListenerStub;
import delegates.PolylineDelegate;

final class CameraIdleListenerAdapter extends PolylineClickListenerStub {

    final MapController.OnPolylineClickListener listener;

    CameraIdleListenerAdapter(final MapController mapController, final MapController.OnPolylineClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onMarkerDrag(final PolylineDelegate delegate) {
        // Each event wraps the delegate in a new c_2, so the listener never receives the raw
        // PolylineDelegate.
        listener.onPolylineClick(new com.google.android.gms.maps.model.c_2(delegate));
    }
}
