/*
 * Relays the three phases of a marker drag (start, each move and end) from the remote drag stub to
 * OnMarkerDragListener. Each call wraps the delegate in a fresh MapMarker.
 */
package app.map;

import app.maps.ipc.MarkerDragListenerStub;
import delegates.MarkerDelegate;
import models.MapMarker;

final class MarkerEventAdapter extends MarkerDragListenerStub {

    final MapController.OnMarkerDragListener listener;

    MarkerEventAdapter(final MapController mapController, final MapController.OnMarkerDragListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onMarkerDragStart(final MarkerDelegate delegate) {
        listener.onMarkerDragStart(new MapMarker(delegate));
    }

    @Override
    public final void onMarkerDrag(final MarkerDelegate delegate) {
        // This fires for every intermediate move, so one MapMarker is allocated per movement
        // event.
        listener.onMarkerDrag(new MapMarker(delegate));
    }

    @Override
    public final void onMarkerDragEnd(final MarkerDelegate delegate) {
        listener.onMarkerDragEnd(new MapMarker(delegate));
    }
}
