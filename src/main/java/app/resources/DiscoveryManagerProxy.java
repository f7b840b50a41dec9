/*
 * Client-side binder proxy for the discovery manager interface: it sends transaction code 5 with
 * an empty request and converts the returned binder into an IObjectWrapper.
 */
package app.resources;

import com.google.android.gms.dynamic.IObjectWrapper;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import cast.framework.impl.RemoteBinderProxy;


public final class DiscoveryManagerProxy extends RemoteBinderProxy implements DiscoveryManager {
    DiscoveryManagerProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.cast.framework.IDiscoveryManager");
    }

    @Override
    public final IObjectWrapper getDiscoveryManager() throws RemoteException {
        Parcel transactForResult = transactForResult(5, createRequestParcel());
        IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(transactForResult.readStrongBinder());
        // The binder must be read before the reply parcel is recycled, because recycling hands the
        // parcel back for reuse.
        transactForResult.recycle();
        return wrapper;
    }
}
