/*
 * Client-side proxy that forwards Service lifecycle calls across a binder under the
 * IReconnectionService descriptor. Each call has a fixed transaction code: 1 for onCreate, 2 for
 * onStartCommand, 3 for onBind and 4 for onDestroy. The two methods with a result read one value
 * from the reply and recycle the reply afterwards; the other two go through transactAndRead and
 * return nothing.
 */
package app.resources;

import auth.identity.internal.ParcelUtils;

import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import cast.framework.impl.RemoteBinderProxy;

public final class ReconnectionServiceProxy extends RemoteBinderProxy implements ReconnectionService {

    ReconnectionServiceProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.cast.framework.IReconnectionService");
    }

    @Override
    public final int onStartCommand(Intent intent, int i, int i2) throws RemoteException {
        Parcel createRequestParcel = createRequestParcel();
        // The intent, then i, then i2 are written in this order, and the remote side reads them
        // back in the same order.
        ParcelUtils.writeParcelable(createRequestParcel, intent);
        createRequestParcel.writeInt(i);
        createRequestParcel.writeInt(i2);
        Parcel transactForResult = transactForResult(2, createRequestParcel);
        // Read before recycle, since a recycled parcel can be reused.
        int readInt = transactForResult.readInt();
        transactForResult.recycle();
        return readInt;
    }

    @Override
    public final IBinder onBind(Intent intent) throws RemoteException {
        Parcel createRequestParcel = createRequestParcel();
        ParcelUtils.writeParcelable(createRequestParcel, intent);
        Parcel transactForResult = transactForResult(3, createRequestParcel);
        // May be the binder of a remote service object; it is returned as read, without being
        // wrapped.
        IBinder readStrongBinder = transactForResult.readStrongBinder();
        transactForResult.recycle();
        return readStrongBinder;
    }

    @Override
    public final void onDestroy() throws RemoteException {
        transactAndRead(4, createRequestParcel());
    }

    @Override
    public final void onCreate() throws RemoteException {
        transactAndRead(1, createRequestParcel());
    }
}
