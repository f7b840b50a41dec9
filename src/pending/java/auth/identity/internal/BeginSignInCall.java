/*
 * Remote call that starts a begin-sign-in request. When it runs with a connected client and a task
 * completer, it wraps the completer in a BeginSignInCompletionCallback and sends the request with
 * that callback to the client's service.
 */
package auth.identity.internal;

import android.os.RemoteException;

import com.google.android.gms.auth.api.identity.BeginSignInRequest;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.common.internal.Preconditions;

import pk.TaskCompletionSource;

public final class BeginSignInCall implements RemoteCall {

    public final CredentialsContext api;
    public final BeginSignInRequest request;

    public BeginSignInCall(CredentialsContext api, BeginSignInRequest request) {
        this.api = api;
        this.request = request;
    }

    @Override
    public final void accept(Object clientObject, Object completerObject) throws RemoteException {
        CredentialsContext apiContext = this.api;
        BeginSignInRequest signInRequest = this.request;
        CredentialsClient credentialsClient = (CredentialsClient) clientObject;
        TaskCompletionSource completer = (TaskCompletionSource) completerObject;
        BeginSignInCompletionCallback callback =
                new BeginSignInCompletionCallback(apiContext, completer);
        ((SignInServiceProxy) credentialsClient.getService())
                .beginSignIn(callback, Preconditions.checkNotNull(signInRequest));
    }
}
