/*
 * Builder that Api uses to create the connection client. It treats the options object as
 * ClientSignInOptions and constructs a CredentialsClient from the supplied context, looper,
 * settings and listeners.
 */
package auth.identity.internal;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;

import bi.ClientSignInOptions;

final class CredentialSavingClientBuilder extends Api.AbstractClientBuilder {

    @Override
    public final Api.Client buildClient(Context context, Looper looper,
            ClientSettings clientSettings, Object options,
            ConnectionCallbacks connectionCallbacks, OnConnectionFailedListener onConnectionFailedListener) {
        // Options of any other type make this cast throw ClassCastException.
        ClientSignInOptions clientSignInOptions = (ClientSignInOptions) options;
        return new CredentialsClient(
                context, looper, clientSignInOptions, clientSettings, connectionCallbacks,
                onConnectionFailedListener);
    }
}
