/*
 * Asks the Cast service to preload using the stored arguments. The task source passed in as result
 * is wrapped, along with the CastApi, in a BundleStatusCallback, and the args array is passed on
 * unchanged.
 */
package app.cast;

import android.os.RemoteException;

import com.google.android.gms.common.api.internal.RemoteCall;

import tasks.TaskCompletionSource;

public final class PreloadCall implements RemoteCall {
    public final CastApi apicall;
    public final String[] params;

    public PreloadCall(CastApi castApi, String[] args) {
        this.apicall = castApi;
        this.params = args;
    }

    @Override
    public final void accept(Object client, Object result) throws RemoteException {
        CastApi castApi = this.apicall;
        String[] args = this.params;
        // Both casts throw ClassCastException unless the client is a CastGmsClient whose service
        // is a CastServiceProxy.
        CastGmsClient castGmsClient = (CastGmsClient) client;
        TaskCompletionSource taskCompletionSource = (TaskCompletionSource) result;
        BundleStatusCallback bundleStatusCallback = new BundleStatusCallback(castApi, taskCompletionSource);
        ((CastServiceProxy) castGmsClient.getService()).requestPreload(bundleStatusCallback, args);
    }
}
