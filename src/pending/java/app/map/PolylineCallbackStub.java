package app.map;

import app.maps.ipc.PolygonCallbackBase;
import app.parcel.PolygonParcel;

/**
 * Receives polygon clicks from the remote callback base and forwards each PolygonParcel to the
 * user's OnPolygonClickListener, wrapped in a new model object for every click.
 */
final class PolylineCallbackStub extends PolygonCallbackBase {
    final MapController.OnPolygonClickListener listener;

    PolylineCallbackStub(MapController mapController, MapController.OnPolygonClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onPolygonClick(PolygonParcel polygonParcel) {
        this.listener.onPolygonClick(new com.google.android.gms.maps.model.b_2(polygonParcel));
    }
}
