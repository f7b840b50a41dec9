/*
 * Receives binder transactions under the IOnMapLoadedCallback descriptor and maps transaction code
 * 1 to onMapLoaded from MapLoadedListener; other codes return false.
 */
package app.maps.ipc;

import android.os.Parcel;
import android.os.RemoteException;

import auth.identity.internal.BaseStub;

public abstract class OnMapLoadedCallbackStub extends BaseStub implements MapLoadedListener {

    public OnMapLoadedCallbackStub() {
        super("com.google.android.gms.maps.internal.IOnMapLoadedCallback");
    }

    @Override
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 1: {
                // An argument-free call; the reply header follows only a normal return.
                onMapLoaded();
                reply.writeNoException();
                return true;
            }
            default:
                return false;
        }
    }
}
