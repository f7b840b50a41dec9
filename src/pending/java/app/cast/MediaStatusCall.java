/*
 * Asks the Cast service for media status using the stored arguments. The task source passed in as
 * result is wrapped, along with the CastApi, in a BundleResultCallback, and the args array is
 * passed on as given.
 */
package app.cast;

import android.os.RemoteException;

import com.google.android.gms.common.api.internal.RemoteCall;

import tasks.TaskCompletionSource;

public final class MediaStatusCall implements RemoteCall {
    public final CastApi apicall;
    public final String[] params;

    public MediaStatusCall(CastApi castApi, String[] args) {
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
        BundleResultCallback bundleResultCallback = new BundleResultCallback(castApi, taskCompletionSource);
        ((CastServiceProxy) castGmsClient.getService()).requestMediaStatus(bundleResultCallback, args);
    }
}
