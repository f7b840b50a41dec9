/*
 * Extends the Street View click stub and reports each click's StreetViewPanoramaOrientation to
 * OrientationChangeListener.onOrientationChanged, so the listener receives a tap as an orientation
 * change.
 */
package app.map;

import com.google.android.gms.maps.model.StreetViewPanoramaOrientation;

import app.maps.ipc.StreetViewClickListenerStub;

final class StreetViewOrientationAdapter extends StreetViewClickListenerStub {

    final StreetViewPanorama.OrientationChangeListener listener;

    StreetViewOrientationAdapter(final StreetViewPanorama streetViewPanorama, final StreetViewPanorama.OrientationChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onStreetViewPanoramaClick(final StreetViewPanoramaOrientation orientation) {
        listener.onOrientationChanged(orientation);
    }

}
