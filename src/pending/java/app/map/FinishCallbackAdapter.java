/*
 * Turns an incoming marker event into an info-window long-click listener call by wrapping the raw
 * marker delegate in a Marker.
 */
package app.map;

import app.maps.ipc.FinishCallbackStub;
import internal.MarkerDelegate;
import model.Marker;

final class FinishCallbackAdapter extends FinishCallbackStub {
    final MapController.OnInfoWindowLongClickListener listener;

    FinishCallbackAdapter(MapController object, MapController.OnInfoWindowLongClickListener onInfoWindowLongClickListener) {
        this.listener = onInfoWindowLongClickListener;
    }

    @Override
    public final void onMarkerEvent(MarkerDelegate markerDelegate) {
        // A fresh Marker wrapper is built for every event.
        this.listener.onInfoWindowLongClick(new Marker(markerDelegate));
    }
}
