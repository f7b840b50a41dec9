/*
 * Once the remote side supplies a StreetViewPanoramaDelegate, wraps it in a new StreetViewPanorama
 * and delivers that to the onStreetViewPanoramaReady method of the OnMapClickCallback given at
 * construction.
 */
package app.map;

import android.os.RemoteException;

import app.maps.ipc.StreetViewPanoramaDelegate;
import app.maps.ipc.StreetViewReadyCallbackStub;

final class StreetViewReadyAdapter extends StreetViewReadyCallbackStub {

    final OnMapClickCallback listener;

    StreetViewReadyAdapter(final StreetViewFragmentDelegate fragmentDelegate, final OnMapClickCallback listener) {
        this.listener = listener;
    }

    @Override
    public final void onStreetViewPanoramaReady(final StreetViewPanoramaDelegate delegate) throws RemoteException {
        listener.onStreetViewPanoramaReady(new StreetViewPanorama(delegate));
    }

}
