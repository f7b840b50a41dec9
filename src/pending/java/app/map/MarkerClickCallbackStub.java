package app.map;

import app.maps.ipc.CircleCallbackBase;
import app.parcel.CircleParcel;

/**
 * Receives circle clicks from the remote callback base and forwards each CircleParcel to the
 * user's OnCircleClickListener after wrapping it in a new model object per click.
 */
final class MarkerClickCallbackStub extends CircleCallbackBase {
    final MapController.OnCircleClickListener listener;

    MarkerClickCallbackStub(MapController mapController, MapController.OnCircleClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onCircleClick(CircleParcel circleParcel) {
        this.listener.onCircleClick(new com.google.android.gms.maps.model.a_2(circleParcel));
    }


}
