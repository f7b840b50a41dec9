/*
 * Request run against a ProxyService: doExecute wraps this request in a ResultCallbackAdapter and
 * passes it to the service's execute method.
 */
package cast.framework.impl;

import android.os.RemoteException;

import com.google.android.gms.common.api.GoogleApiClient;

final class ProxyRequest extends ExecuteResultImpl {
    ProxyRequest(ExecuteRequest executeRequest, GoogleApiClient googleApiClient) {
        super(executeRequest, googleApiClient);
    }

    @Override
    public final void doExecute(ProxyService proxyService) throws RemoteException {
        proxyService.execute(new ResultCallbackAdapter(this));
    }
}
