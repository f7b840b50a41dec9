/*
 * Runs an API call against a DisplayApiImpl's Api. The generic doExecute casts the client to
 * DisplayClient and passes it to the typed overload. Results arrive through setResult, and
 * failures are wrapped by createFailedResult.
 */
package cast.framework.impl;

import android.os.RemoteException;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BaseImplementation;
import com.google.android.gms.common.util.VisibleForTesting;

@VisibleForTesting
class ExecuteResultImpl extends BaseImplementation.ApiMethodImpl {
    /**
     * ResultCallbackAdapter reads this to reset the DisplayApiImpl when the remote side reports an
     * error or a disconnect.
     */
    final DisplayApiImpl owner;

    public ExecuteResultImpl(DisplayApiImpl owner, GoogleApiClient googleApiClient) {

        // Binds the call to the Api that DisplayApiImpl.getApi returns for this owner.
        super(DisplayApiImpl.getApi(owner), googleApiClient);
        this.owner = owner;
    }

    @VisibleForTesting
    public void doExecute(DisplayClient client) throws RemoteException {
        throw null;
    }

    @Override
    @VisibleForTesting
    public void doExecute(Api.AnyClient anyClient) throws RemoteException {
        // A client that is not a DisplayClient fails here with ClassCastException.
        doExecute((DisplayClient) anyClient);
    }

    @Override
    protected final Result createFailedResult(Status status) {
        // Wraps the failure status in a SimpleResult so the caller still gets a Result object.
        return new SimpleResult(status);
    }

    @Override
    @KeepForSdk
    public final void setResult(Object obj) {
        // The cast means a non-Result argument fails with ClassCastException before reaching the
        // base class.
        super.setResult((Result) obj);
    }
}
