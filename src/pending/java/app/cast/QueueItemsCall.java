/*
 * Asks the Cast service for queue items using the stored arguments. The task source passed in as
 * result is wrapped, along with the CastApi, in a BundleDataCallback, and the args array is passed
 * on unchanged.
 */
package app.cast;

import android.os.RemoteException;

import com.google.android.gms.common.api.internal.RemoteCall;

import tasks.TaskCompletionSource;

public final class QueueItemsCall implements RemoteCall {
    public final CastApi apicall;
    public final String[] params;

    public QueueItemsCall(CastApi castApi, String[] args) {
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
        BundleDataCallback bundleDataCallback = new BundleDataCallback(castApi, taskCompletionSource);
        ((CastServiceProxy) castGmsClient.getService()).requestQueueItems(bundleDataCallback, args);
    }
}
