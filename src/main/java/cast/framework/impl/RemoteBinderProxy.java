/*
 * Client side of a Binder interface. Subclasses get a parcel from createRequestParcel, write their
 * arguments into it, then send it through one of three transact helpers on the wrapped IBinder.
 * Each helper recycles the request parcel.
 */
package cast.framework.impl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteBinderProxy implements IInterface {
    private final IBinder binder;
    private final String descriptor;

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }

    protected final Parcel createRequestParcel() {
        Parcel parcelObtain = Parcel.obtain();
        // The receiving RemoteStubBase checks this token with enforceInterface before it
        // dispatches.
        parcelObtain.writeInterfaceToken(this.descriptor);
        return parcelObtain;
    }

    protected final void transactOneWay(int code, Parcel parcel) throws RemoteException {
        try {
            // Flag 1 is FLAG_ONEWAY: the call returns without waiting and gets no reply parcel.
            // The request is recycled even if transact throws.
            this.binder.transact(code, parcel, null, 1);
        } finally {
            parcel.recycle();
        }
    }

    protected final void transactAndRead(int code, Parcel parcel) throws RemoteException {
        Parcel parcelObtain = Parcel.obtain();
        try {
            this.binder.transact(code, parcel, parcelObtain, 0);
            // The reply is read only so that any exception the remote side wrote is rethrown here.
            // Both parcels are then recycled.
            parcelObtain.readException();
        } finally {
            parcel.recycle();
            parcelObtain.recycle();
        }
    }

    protected final Parcel transactForResult(int code, Parcel parcel) throws RemoteException {
        Parcel parcelObtain = Parcel.obtain();
        try {
            this.binder.transact(code, parcel, parcelObtain, 0);
            parcelObtain.readException();
            // The caller owns the returned reply and must read and recycle it. On a
            // RuntimeException it is recycled here before being rethrown.
            return parcelObtain;
        } catch (RuntimeException e) {
            parcelObtain.recycle();
            throw e;
        } finally {
            parcel.recycle();
        }
    }

    protected RemoteBinderProxy(IBinder iBinder, String str) {
        this.binder = iBinder;
        this.descriptor = str;
    }
}
