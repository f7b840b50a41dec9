/*
 * Turns a raw binder into a ReconnectionService and is the base class for local implementations
 * registered under the IReconnectionService descriptor.
 */
package app.resources;

import android.os.IBinder;
import android.os.IInterface;

import cast.framework.impl.RemoteStubBase;

public abstract class ReconnectionServiceStub extends RemoteStubBase implements ReconnectionService {
    public static ReconnectionService asInterface(IBinder iBinder) {
        // A null binder gives null, not a proxy.
        if (iBinder == null) {
            return null;
        }
        // If the binder belongs to a local object in this process, that object is returned
        // directly and binder marshalling is skipped.
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.cast.framework.IReconnectionService");
        if (queryLocalInterface instanceof ReconnectionService) {
            return (ReconnectionService) queryLocalInterface;
        }
        // Otherwise every call on the result goes through the proxy's transactions.
        return new ReconnectionServiceProxy(iBinder);
    }

    protected ReconnectionServiceStub() {
        super("com.google.android.gms.cast.framework.IReconnectionService");
    }
}
