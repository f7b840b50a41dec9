/*
 * Creates the connection client behind WorkAccount.api. The framework calls buildClient with its
 * context, looper, settings and callbacks, and the options argument, typed NoOptions, is not
 * passed on.
 */
package account.work;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;

import auth.internal.WorkAccountGmsClient;

final class WorkAccountClientBuilder extends Api.AbstractClientBuilder<WorkAccountGmsClient, Api.ApiOptions.NoOptions> {

    @Override
    public final WorkAccountGmsClient buildClient(Context context, Looper looper, ClientSettings clientSettings, Api.ApiOptions.NoOptions options, GoogleApiClient.ConnectionCallbacks callback, GoogleApiClient.OnConnectionFailedListener failedListener) {
        return new WorkAccountGmsClient(context, looper, clientSettings, callback, failedListener);
    }
}
