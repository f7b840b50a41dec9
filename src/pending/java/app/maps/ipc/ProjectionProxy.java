/*
 * Client side of the projection interface. Each method writes its arguments into a new parcel,
 * sends it over the wrapped binder with a fixed code, decodes one result and recycles the reply.
 * Codes are 1 for fromScreenLocation, 2 for toScreenLocation and 3 for getVisibleRegion,
 * independent of declaration order, and must match the receiving side.
 */
package app.maps.ipc;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.VisibleRegion;

import internal.ParcelUtils;
import internal.ProxyBase;

public final class ProjectionProxy extends ProxyBase implements ProjectionDelegate {

    /**
     * Package-private, so only code in this package wraps a binder in this proxy.
     */
    ProjectionProxy(IBinder remote) {
        super(remote, "com.google.android.gms.maps.internal.IProjectionDelegate");
    }

    @Override
    public final VisibleRegion getVisibleRegion() throws RemoteException {
        Parcel reply = transactAndReceive(3, newParcel());
        VisibleRegion region = (VisibleRegion) ParcelUtils.readParcelable(reply, VisibleRegion.CREATOR);
        // The result is taken out before recycle, since a recycled parcel may be reused.
        reply.recycle();
        return region;
    }

    @Override
    public final LatLng fromScreenLocation(wrappers.ObjectWrapper point) throws RemoteException {
        Parcel data = newParcel();
        ParcelUtils.writeObjectWrapper(data, point);
        Parcel reply = transactAndReceive(1, data);
        LatLng latLng = (LatLng) ParcelUtils.readParcelable(reply, LatLng.CREATOR);
        reply.recycle();
        return latLng;
    }

    @Override
    public final wrappers.ObjectWrapper toScreenLocation(LatLng latLng) throws RemoteException {
        Parcel data = newParcel();
        ParcelUtils.writeParcelable(data, latLng);
        Parcel reply = transactAndReceive(2, data);
        wrappers.ObjectWrapper wrapper = wrappers.ObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return wrapper;
    }
}
