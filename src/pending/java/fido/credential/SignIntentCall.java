/*
 * Remote call behind Fido2Client.getSignIntent. It wraps the task's completion source in a
 * SignIntentCallback and calls the FIDO2 service's sign method with that callback and the stored
 * request options, so the Task completes with the returned PendingIntent.
 */
package fido.credential;

import android.os.RemoteException;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialRequestOptions;

import tasks.TaskCompletionSource;

import fido2.Fido2ClientImpl;
import fido2.Fido2Service;

public final class SignIntentCall implements RemoteCall {

    public final Fido2Client client;

    public final PublicKeyCredentialRequestOptions options;

    public SignIntentCall(Fido2Client client2, PublicKeyCredentialRequestOptions options2) {
        this.client = client2;
        this.options = options2;
    }

    @Override
    public final void accept(Object object1, Object object2) throws RemoteException {
        Fido2Client fido2Client = this.client;
        PublicKeyCredentialRequestOptions publicKeyCredentialRequestOptions = this.options;
        // A Fido2ClientImpl must come first and a TaskCompletionSource second, or the casts throw
        // ClassCastException.
        object1 = ((Fido2ClientImpl) object1).getService();
        object2 = (TaskCompletionSource) object2;
        object2 = new SignIntentCallback(fido2Client, (TaskCompletionSource) object2);
        ((Fido2Service) object1).sign((SignIntentCallback) object2, publicKeyCredentialRequestOptions);
    }
}
