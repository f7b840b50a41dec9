/*
 * Receives binder transactions for a panorama-ready callback. Transaction code 1 carries a
 * panorama controller binder, which is resolved to a local StreetViewPanoramaDelegate or wrapped
 * in a StreetViewPanoramaDelegateProxy. The result is then passed to onStreetViewPanoramaReady.
 */
package app.maps.ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import internal.ParcelUtils;
import internal.StubBase;

public abstract class StreetViewReadyCallbackStub extends StubBase implements StreetViewReadyCallback {

    public StreetViewReadyCallbackStub() {
        super("com.google.android.gms.maps.internal.IOnStreetViewPanoramaReadyCallback");
    }

    @Override
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 1: {
                StreetViewPanoramaDelegate streetViewPanoramaDelegate;
                IBinder binder = data.readStrongBinder();
                // A null binder is passed through as a null delegate rather than rejected.
                if (binder == null) {
                    streetViewPanoramaDelegate = null;
                } else {
                    // Same-process binders registered under this descriptor return their own
                    // object, avoiding a proxy hop; anything else is wrapped.
                    IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.gms.maps.internal.IStreetViewPanoramaDelegate");
                    streetViewPanoramaDelegate = queryLocalInterface instanceof StreetViewPanoramaDelegate
                            ? (StreetViewPanoramaDelegate) queryLocalInterface
                            : new StreetViewPanoramaDelegateProxy(binder);
                }
                // Reading finishes before the callback runs, and the reply header is written only
                // after it returns.
                ParcelUtils.finishRead(data);
                onStreetViewPanoramaReady(streetViewPanoramaDelegate);
                reply.writeNoException();
                return true;
            }
            default:
                return false;
        }
    }
}
