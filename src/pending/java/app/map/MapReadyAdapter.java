/*
 * When the remote side reports a ready map, wraps its GoogleMapDelegate in a new MapController and
 * passes that to the OnMapReadyCallback given at construction.
 */
package app.map;

import android.os.RemoteException;

import app.maps.ipc.GoogleMapDelegate;
import app.maps.ipc.MapReadyCallbackStub;

final class MapReadyAdapter extends MapReadyCallbackStub {

    final OnMapReadyCallback listener;

    MapReadyAdapter(final MapFragmentDelegate mapFragmentDelegate, final OnMapReadyCallback listener) {
        this.listener = listener;
    }

    @Override
    public final void onMapReady(final GoogleMapDelegate delegate) throws RemoteException {
        listener.onMapReady(new MapController(delegate));
    }
}
