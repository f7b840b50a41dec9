/*
 * Hands each PointOfInterest reported by the remote click stub unchanged to the OnPoiClickListener
 * supplied at construction, with one listener call per click.
 */
package app.map;

import android.os.RemoteException;

import app.maps.ipc.PoiClickListenerStub;
import com.google.android.gms.maps.model.PointOfInterest;

final class PoiClickAdapter extends PoiClickListenerStub {

    final MapController.OnPoiClickListener listener;

    PoiClickAdapter(final MapController mapController, final MapController.OnPoiClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onPoiClick(final PointOfInterest poi) throws RemoteException {
        listener.onPoiClick(poi);
    }
}
