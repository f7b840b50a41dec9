/*
 * Turns an incoming marker event into an info-window click listener call by wrapping the raw
 * marker delegate in a Marker.
 */
package app.map;

import app.maps.ipc.ReadyCallbackStub;
import internal.MarkerDelegate;
import model.Marker;

final class ReadyCallbackAdapter extends ReadyCallbackStub {
    final MapController.OnInfoWindowClickListener listener;

    ReadyCallbackAdapter(MapController object, MapController.OnInfoWindowClickListener onInfoWindowClickListener) {
        this.listener = onInfoWindowClickListener;
    }

    @Override
    public final void onMarkerEvent(MarkerDelegate markerDelegate) {
        // A fresh Marker wrapper is built for every event.
        this.listener.onInfoWindowClick(new Marker(markerDelegate));
    }
}
