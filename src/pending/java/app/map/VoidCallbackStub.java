/*
 * Forwards the remote map-loaded notification, which carries no data, to the user's
 * OnMapLoadedCallback; any exception the callback throws propagates to the caller.
 */
package app.map;

import android.os.RemoteException;
import app.maps.ipc.OnMapLoadedCallbackStub;

final class VoidCallbackStub extends OnMapLoadedCallbackStub {
    final MapController.OnMapLoadedCallback listener;

    VoidCallbackStub(MapController mapController, MapController.OnMapLoadedCallback listener) {
        this.listener = listener;
    }

    @Override
    public final void onMapLoaded() throws RemoteException {
        this.listener.onMapLoaded();
    }
}
