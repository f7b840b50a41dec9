/*
 * Bridges in the opposite direction: location updates from a LocationProvider are pushed to a
 * remote LocationDelegate through notifyLocation, and a failed remote call surfaces as an
 * unchecked RuntimeRemoteException thrown from inside the provider's onLocationChanged callback.
 */
package app.map;

import android.location.Location;
import android.os.RemoteException;

import app.maps.ipc.LocationDelegate;
import com.google.android.gms.maps.model.RuntimeRemoteException;

final class LocationListenerStub implements LocationProvider.LocationListener {
    final LocationDelegate delegate;

    LocationListenerStub(StreetViewLoadAdapter adapter, LocationDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void onLocationChanged(Location location) {
        try {
            this.delegate.notifyLocation(location);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }
}
