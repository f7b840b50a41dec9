/*
 * Turns an incoming marker event into an info-window-close listener call by wrapping the raw
 * marker delegate in a Marker.
 */
package app.map;

import app.maps.ipc.CancelableCallbackStub;
import internal.MarkerDelegate;
import model.Marker;

final class CancelableCallbackAdapter extends CancelableCallbackStub {
    final MapController.OnInfoWindowCloseListener listener;

    CancelableCallbackAdapter(MapController object, MapController.OnInfoWindowCloseListener onInfoWindowCloseListener) {
        this.listener = onInfoWindowCloseListener;
    }

    @Override
    public final void onMarkerEvent(MarkerDelegate markerDelegate) {
        // A fresh Marker wrapper is built for every event.
        this.listener.onInfoWindowClose(new Marker(markerDelegate));
    }
}
