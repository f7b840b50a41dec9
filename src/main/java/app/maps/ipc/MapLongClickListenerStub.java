/*
 * Receives binder transactions for a map long-click listener: transaction code 1 carries a LatLng,
 * which is decoded and passed to onMapLongClick.
 */
package app.maps.ipc;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

import auth.identity.internal.ParcelUtils;
import auth.identity.internal.BaseStub;

public abstract class MapLongClickListenerStub extends BaseStub implements MapLongClickListener {

    public MapLongClickListenerStub() {
        super("com.google.android.gms.maps.internal.IOnMapLongClickListener");
    }

    @Override
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 1: {
                // The LatLng is read through its CREATOR before ParcelUtils.finishRead, and both
                // happen before the listener is invoked.
                LatLng latLng = (LatLng) ParcelUtils.readParcelable(data, LatLng.CREATOR);
                ParcelUtils.finishRead(data);
                onMapLongClick(latLng);
                reply.writeNoException();
                return true;
            }
            default:
                return false;
        }
    }
}
