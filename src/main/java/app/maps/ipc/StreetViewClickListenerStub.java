/*
 * Receives binder transactions for a panorama click listener. Transaction code 1 carries a
 * StreetViewPanoramaOrientation, which is decoded and handed to onStreetViewPanoramaClick.
 */
package app.maps.ipc;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.StreetViewPanoramaOrientation;

import auth.identity.internal.ParcelUtils;
import auth.identity.internal.BaseStub;

public abstract class StreetViewClickListenerStub extends BaseStub implements StreetViewClickListener {

    public StreetViewClickListenerStub() {
        super("com.google.android.gms.maps.internal.IOnStreetViewPanoramaClickListener");
    }

    @Override
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 1: {
                // The orientation is rebuilt with its CREATOR, then the read is finished, then the
                // listener runs; writeNoException is written only after it returns.
                StreetViewPanoramaOrientation orientation = (StreetViewPanoramaOrientation) ParcelUtils.readParcelable(data,
                        StreetViewPanoramaOrientation.CREATOR);
                ParcelUtils.finishRead(data);
                onStreetViewPanoramaClick(orientation);
                reply.writeNoException();
                return true;
            }
            default:
                // Unrecognised codes return false without touching reply.
                return false;
        }
    }
}
