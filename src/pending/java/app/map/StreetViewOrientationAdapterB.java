/*
 * Extends the Street View long-click stub and forwards each long press's
 * StreetViewPanoramaOrientation, unchanged, to the onOrientationChanged method of the
 * OrientationListener given at construction.
 */
package app.map;

import com.google.android.gms.maps.model.StreetViewPanoramaOrientation;

import app.maps.ipc.StreetViewLongClickListenerStub;

final class StreetViewOrientationAdapterB extends StreetViewLongClickListenerStub {

    final StreetViewPanorama.OrientationListener listener;

    StreetViewOrientationAdapterB(StreetViewPanorama streetViewPanorama, StreetViewPanorama.OrientationListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onStreetViewPanoramaLongClick(StreetViewPanoramaOrientation orientation) {
        listener.onOrientationChanged(orientation);
    }

}
