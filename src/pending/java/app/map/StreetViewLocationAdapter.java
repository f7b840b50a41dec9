/*
 * Forwards each panorama location received through the remote Street View location stub to
 * LocationChangeListener.onLocationChanged, with the StreetViewPanoramaLocation passed on
 * unchanged.
 */
package app.map;

import com.google.android.gms.maps.model.StreetViewPanoramaLocation;

import app.maps.ipc.StreetViewLocationListenerStub;

final class StreetViewLocationAdapter extends StreetViewLocationListenerStub {

    final StreetViewPanorama.LocationChangeListener listener;

    StreetViewLocationAdapter(final StreetViewPanorama streetViewPanorama, final StreetViewPanorama.LocationChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onStreetViewLocation(final StreetViewPanoramaLocation location) {
        listener.onLocationChanged(location);
    }
}
