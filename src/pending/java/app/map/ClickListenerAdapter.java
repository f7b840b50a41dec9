/*
 * Turns each remote marker click into a MapMarker that wraps the delegate, then asks the
 * OnMarkerClickListener whether it consumed the event.
 */
package app.map;

import app.maps.ipc.MarkerClickListenerStub;
import delegates.MarkerDelegate;
import models.MapMarker;

final class ClickListenerAdapter extends MarkerClickListenerStub {

    final MapController.OnMarkerClickListener listener;

    ClickListenerAdapter(final MapController mapController, final MapController.OnMarkerClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final boolean onMarkerClick(final MarkerDelegate delegate) {
        // The listener's boolean goes back to the remote caller unchanged.
        return listener.onMarkerClick(new MapMarker(delegate));
    }
}
