/*
 * Narrows the generic execution hook to CastClientImpl: the framework's doExecute casts its client
 * and forwards it to the typed overload, which subclasses override.
 */
package app.cast;

import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

/**
 * Request executed against a {@link CastClientImpl}; a failed result is reported as its status.
 */
public class CastRequest extends CastRequestImpl {

    public CastRequest(GoogleApiClient client) {
        super(client);
    }

    @Override
    public void doExecute(Api.AnyClient anyClient) throws RemoteException {
        doExecute((CastClientImpl) anyClient);
    }

    public void doExecute(CastClientImpl client) throws RemoteException {
        throw null;
    }

    @Override
    public final Result createFailedResult(Status status) {
        // Works because Status implements Result, so callers see the failure Status directly.
        return status;
    }
}
