/*
 * Forwards each Street View camera change from the remote listener stub to
 * StreetViewPanorama.CameraChangeListener, passing the StreetViewPanoramaCamera on exactly as it
 * was received.
 */
package app.map;

import com.google.android.gms.maps.model.StreetViewPanoramaCamera;

import app.maps.ipc.StreetViewCameraListenerStub;

final class StreetViewCameraAdapter extends StreetViewCameraListenerStub {

    final StreetViewPanorama.CameraChangeListener listener;

    StreetViewCameraAdapter(final StreetViewPanorama streetViewPanorama, final StreetViewPanorama.CameraChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onCameraChanged(final StreetViewPanoramaCamera camera) {
        listener.onCameraChanged(camera);
    }
}
