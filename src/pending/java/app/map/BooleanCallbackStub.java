/*
 * Adapts the remote boolean callback to the user's my-location-button listener: each callBoolean
 * invocation asks the listener and returns its answer unchanged.
 */
package app.map;

import android.os.RemoteException;
import app.maps.ipc.BooleanCallbackBase;

final class BooleanCallbackStub extends BooleanCallbackBase {
    final MapController.OnMyLocationButtonClickListener listener;

    BooleanCallbackStub(MapController mapController, MapController.OnMyLocationButtonClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final boolean callBoolean() throws RemoteException {
        return this.listener.onMyLocationButtonClick();
    }
}
