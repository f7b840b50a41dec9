/*
 * Bridges the remote stub to a LocationSource. A ready notification activates the source with a
 * new LocationListenerStub built around the remote listener, and deactivate passes straight
 * through.
 */
package app.map;

import app.maps.ipc.RemoteLocationListener;
import app.maps.ipc.StreetViewLoadCallbackStub;

final class StreetViewLoadAdapter extends StreetViewLoadCallbackStub {

    final LocationSource listener;

    StreetViewLoadAdapter(final MapController mapController, final LocationSource listener) {
        this.listener = listener;
    }

    @Override
    public final void onStreetViewReady(final RemoteLocationListener delegate) {
        listener.activate(new LocationListenerStub(this, delegate));
    }

    @Override
    public final void deactivate() {
        listener.deactivate();
    }

}
