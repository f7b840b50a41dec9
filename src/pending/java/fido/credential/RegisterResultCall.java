/*
 * Remote call behind the deprecated Fido2Client.getRegisterResult. It makes the same service
 * register call as RegisterIntentCall but passes a RegisterResultCallback, which completes the
 * Task with a PendingIntentResult wrapping the returned intent.
 */
package fido.credential;

import android.os.RemoteException;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialCreationOptions;

import tasks.TaskCompletionSource;

import fido2.Fido2ClientImpl;
import fido2.Fido2Service;

public final class RegisterResultCall implements RemoteCall {

    public final Fido2Client client;

    public final PublicKeyCredentialCreationOptions options;

    public RegisterResultCall(Fido2Client client2, PublicKeyCredentialCreationOptions options2) {
        this.client = client2;
        this.options = options2;
    }

    @Override
    public final void accept(Object object1, Object object2) throws RemoteException {
        Fido2Client fido2Client = this.client;
        PublicKeyCredentialCreationOptions publicKeyCredentialCreationOptions = this.options;
        // The casts need a Fido2ClientImpl first and a TaskCompletionSource second, and the stored
        // creation options are sent unchanged.
        object1 = ((Fido2ClientImpl) object1).getService();
        object2 = (TaskCompletionSource) object2;
        object2 = new RegisterResultCallback(fido2Client, (TaskCompletionSource) object2);
        ((Fido2Service) object1).register((RegisterResultCallback) object2, publicKeyCredentialCreationOptions);
    }
}
