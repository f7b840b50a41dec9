/*
 * Remote call behind the deprecated Fido2Client.getSignResult. It makes the same service sign call
 * as SignIntentCall but passes a SignResultCallback, which completes the Task with a
 * PendingIntentResult instead of a bare PendingIntent.
 */
package fido.credential;

import android.os.RemoteException;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialRequestOptions;

import tasks.TaskCompletionSource;

import fido2.Fido2ClientImpl;
import fido2.Fido2Service;

public final class SignResultCall implements RemoteCall {

    public final Fido2Client client;

    public final PublicKeyCredentialRequestOptions options;

    public SignResultCall(Fido2Client client, PublicKeyCredentialRequestOptions options) {
        this.client = client;
        this.options = options;
    }

    @Override
    public final void accept(Object object1, Object object2) throws RemoteException {
        Fido2Client fido2Client = this.client;
        PublicKeyCredentialRequestOptions publicKeyCredentialRequestOptions = this.options;
        // The casts require a Fido2ClientImpl first and a TaskCompletionSource second, and the
        // request options go to the service unchanged.
        object1 = ((Fido2ClientImpl) object1).getService();
        object2 = (TaskCompletionSource) object2;
        object2 = new SignResultCallback(fido2Client, (TaskCompletionSource) object2);
        ((Fido2Service) object1).sign((SignResultCallback) object2, publicKeyCredentialRequestOptions);
    }
}
