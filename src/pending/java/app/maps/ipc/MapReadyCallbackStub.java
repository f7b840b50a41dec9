/*
 * Receives binder transactions for a map-ready callback. Transaction code 1 carries a binder for
 * the map controller, which is turned into a GoogleMapDelegate and passed to onMapReady.
 * In-process callers get their local object back; remote ones get a GoogleMapDelegateProxy.
 */
package app.maps.ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import internal.ParcelUtils;
import internal.StubBase;

public abstract class MapReadyCallbackStub extends StubBase implements MapReadyCallback {

    public MapReadyCallbackStub() {
        super("com.google.android.gms.maps.internal.IOnMapReadyCallback");
    }

    @Override
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 1: {
                GoogleMapDelegate googleMapDelegate;
                IBinder binder = data.readStrongBinder();
                // A null binder yields a null delegate, so onMapReady must handle null.
                if (binder == null) {
                    googleMapDelegate = null;
                } else {
                    // A same-process binder registered under this descriptor yields its local
                    // object; otherwise calls go through a proxy over the binder.
                    IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate");
                    googleMapDelegate = queryLocalInterface instanceof GoogleMapDelegate
                            ? (GoogleMapDelegate) queryLocalInterface
                            : new GoogleMapDelegateProxy(binder);
                }
                // Reading finishes before the callback runs, and the reply header follows only its
                // normal return.
                ParcelUtils.finishRead(data);
                onMapReady(googleMapDelegate);
                reply.writeNoException();
                return true;
            }
            default:
                return false;
        }
    }
}
