/*
 * Wraps a DiscoveryManager remote and exposes its object wrapper, turning a failed remote call
 * into a logged debug message and a null result.
 */
package app.resources;

import com.google.android.gms.dynamic.IObjectWrapper;

import android.os.RemoteException;

import app.cast.TaggedLogger;
import com.google.android.gms.common.internal.ShowFirstParty;

@ShowFirstParty
public final class DiscoveryManagerWrapper {

    private static final TaggedLogger logger = new TaggedLogger("DiscoveryManager");
    private final DiscoveryManager wrapped;

    /**
     * Callers must handle null, which is returned whenever the remote call throws RemoteException,
     * after the exception is logged.
     */
    public final IObjectWrapper getWrapped() {
        try {
            return this.wrapped.getDiscoveryManager();
        } catch (RemoteException e) {
            DiscoveryManagerWrapper.logger.debugWithThrowable(e, "Unable to call %s on %s.", new Object[]{"getWrappedThis", DiscoveryManager.class.getSimpleName()});
            return null;
        }
    }

    DiscoveryManagerWrapper(DiscoveryManager wrapped) {
        this.wrapped = wrapped;
    }

}
