/*
 * Remote call behind getCredentialDetails. Given the privileged client implementation and the
 * task's completion source, it wraps the source in a ListCredentialsCallback and asks the
 * privileged service to list credentials for the stored rpId.
 */
package fido.credential;

import android.os.RemoteException;

import com.google.android.gms.common.api.internal.RemoteCall;

import tasks.TaskCompletionSource;

import fido2.Fido2PrivilegedClientImpl;
import fido2.Fido2PrivilegedService;

public final class ListCredentialsCall implements RemoteCall {

    public final Fido2PrivilegedClient client;

    public final String rpId;

    public ListCredentialsCall(Fido2PrivilegedClient client, String rpId) {
        this.client = client;
        this.rpId = rpId;
    }

    @Override
    public final void accept(Object object1, Object object2) throws RemoteException {
        Fido2PrivilegedClient fido2PrivilegedClient = this.client;
        String rpId = this.rpId;
        // Both casts must hold: the first argument must be a Fido2PrivilegedClientImpl and the
        // second a TaskCompletionSource.
        object1 = ((Fido2PrivilegedClientImpl) object1).getService();
        object2 = (TaskCompletionSource) object2;
        object2 = new ListCredentialsCallback(fido2PrivilegedClient, (TaskCompletionSource) object2);
        ((Fido2PrivilegedService) object1).listCredentials((ListCredentialsCallback) object2, rpId);
    }
}
