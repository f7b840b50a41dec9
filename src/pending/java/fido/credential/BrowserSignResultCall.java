/*
 * Remote call behind the deprecated getSignResult of the privileged client. It wraps the task's
 * completion source in a BrowserSignResultCallback and calls the privileged service's sign method
 * with the stored browser request options.
 */
package fido.credential;

import android.os.RemoteException;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.fido.fido2.api.common.BrowserPublicKeyCredentialRequestOptions;

import tasks.TaskCompletionSource;

import fido2.Fido2PrivilegedClientImpl;
import fido2.Fido2PrivilegedService;

public final class BrowserSignResultCall implements RemoteCall {

    public final Fido2PrivilegedClient client;

    public final BrowserPublicKeyCredentialRequestOptions options;

    public BrowserSignResultCall(Fido2PrivilegedClient client, BrowserPublicKeyCredentialRequestOptions options) {
        this.client = client;
        this.options = options;
    }

    @Override
    public final void accept(Object object1, Object object2) throws RemoteException {
        Fido2PrivilegedClient fido2PrivilegedClient = this.client;
        BrowserPublicKeyCredentialRequestOptions browserPublicKeyCredentialRequestOptions = this.options;
        // The casts require the client implementation as the first argument and a
        // TaskCompletionSource as the second. The service call matches BrowserSignIntentCall's,
        // and only the callback type differs.
        object1 = ((Fido2PrivilegedClientImpl) object1).getService();
        object2 = (TaskCompletionSource) object2;
        object2 = new BrowserSignResultCallback(fido2PrivilegedClient, (TaskCompletionSource) object2);
        ((Fido2PrivilegedService) object1).sign((BrowserSignResultCallback) object2, browserPublicKeyCredentialRequestOptions);
    }
}
