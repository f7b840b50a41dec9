/*
 * Remote call that asks the connected service for a sign-in intent. The answer goes through a
 * PendingIntentCompletionCallback, so the task completes with a PendingIntent or an ApiException.
 */
package auth.identity.internal;

import android.os.RemoteException;

import com.google.android.gms.auth.api.identity.GetSignInIntentRequest;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.common.internal.Preconditions;

import pk.TaskCompletionSource;

public final class GetSignInIntentCall implements RemoteCall {

    public final CredentialsContext api;
    public final GetSignInIntentRequest request;

    public GetSignInIntentCall(CredentialsContext api, GetSignInIntentRequest request) {
        this.api = api;
        this.request = request;
    }

    @Override
    public final void accept(Object clientObject, Object completerObject) throws RemoteException {
        CredentialsContext apiContext = this.api;
        GetSignInIntentRequest signInIntentRequest = this.request;
        CredentialsClient  credentialsClient = (CredentialsClient ) clientObject;
        TaskCompletionSource completer = (TaskCompletionSource) completerObject;
        PendingIntentCompletionCallback callback =
                new PendingIntentCompletionCallback(apiContext, completer);
        ((SignInServiceProxy) credentialsClient.getService())
                .getSignInIntent(callback, Preconditions.checkNotNull(signInIntentRequest));
    }
}
