/*
 * Remote call for privileged registration with browser creation options. When run, it takes the
 * connected client implementation and the task's completion source, and wraps the source in a
 * BrowserRegisterIntentCallback. It then hands that callback and the stored options to the
 * privileged service's register method.
 */
package fido.credential;

import android.os.RemoteException;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.fido.fido2.api.common.BrowserPublicKeyCredentialCreationOptions;

import tasks.TaskCompletionSource;

import fido2.Fido2PrivilegedClientImpl;
import fido2.Fido2PrivilegedService;

public final class BrowserRegisterIntentCall implements RemoteCall {

    public final Fido2PrivilegedClient client;

    public final BrowserPublicKeyCredentialCreationOptions options;

    public BrowserRegisterIntentCall(Fido2PrivilegedClient client, BrowserPublicKeyCredentialCreationOptions options) {
        this.client = client;
        this.options = options;
    }

    @Override
    public final void accept(Object object1, Object object2) throws RemoteException {
        Fido2PrivilegedClient fido2PrivilegedClient = this.client;
        BrowserPublicKeyCredentialCreationOptions browserPublicKeyCredentialCreationOptions = this.options;
        // The first argument must be a Fido2PrivilegedClientImpl and the second a
        // TaskCompletionSource, and any other type fails with ClassCastException.
        object1 = ((Fido2PrivilegedClientImpl) object1).getService();
        object2 = (TaskCompletionSource) object2;
        object2 = new BrowserRegisterIntentCallback(fido2PrivilegedClient, (TaskCompletionSource) object2);
        ((Fido2PrivilegedService) object1).register((BrowserRegisterIntentCallback) object2, browserPublicKeyCredentialCreationOptions);
    }
}
