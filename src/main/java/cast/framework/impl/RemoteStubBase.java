/*
 * Server side of a Binder interface: it checks each incoming transaction and routes it to
 * dispatchTransaction, which subclasses provide.
 */
package cast.framework.impl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteStubBase extends Binder implements IInterface {
    protected RemoteStubBase(String str) {
        // Registers this object for the descriptor, so queryLocalInterface returns it to callers
        // in the same process.
        attachInterface(this, str);
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    protected boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        throw null;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Codes above the user range are offered to Binder first
        if (code > 16777215) {
            // A system code that Binder doesn't handle still falls through to dispatchTransaction.
            if (super.onTransact(code, data, reply, flags)) {
                return true;
            }
        } else {
            // Throws SecurityException if the token written by
            // RemoteBinderProxy.createRequestParcel doesn't match this stub's descriptor.
            data.enforceInterface(getInterfaceDescriptor());
        }
        return dispatchTransaction(code, data, reply, flags);
    }
}
