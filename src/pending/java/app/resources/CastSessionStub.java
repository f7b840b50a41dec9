/*
 * Turns an IBinder into a CastSessionInterface: null gives null, a local object that already
 * implements it is cast, and anything else is wrapped in a new CastSessionProxy.
 */
package app.resources;

import android.os.IBinder;
import android.os.IInterface;
import cast.framework.impl.RemoteStubBase;

public abstract class CastSessionStub extends RemoteStubBase
    implements CastSessionInterface
{

    public static CastSessionInterface fromBinder(IBinder ibinder)
    {
        if (ibinder == null)
        {
            return null;
        }
        // This lookup returns an object only for a binder in this process registered under this
        // exact descriptor; otherwise it returns null, which fails the instanceof test and leads
        // to the proxy.
        IInterface iinterface = ibinder.queryLocalInterface("com.google.android.gms.cast.framework.ICastSession");
        if (iinterface instanceof CastSessionInterface)
        {
            return (CastSessionInterface)iinterface;
        } else
        {
            return new app.resources.CastSessionProxy(ibinder);
        }
    }

    protected CastSessionStub()
    {
        super("com.google.android.gms.cast.framework.ICastSession");
    }
}
