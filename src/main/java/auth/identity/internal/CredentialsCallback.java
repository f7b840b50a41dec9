/*
 * Binder interface for credential callbacks with three entry points: a Status with a Credential, a
 * Status alone, or a Status with a string.
 */
package auth.identity.internal;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.common.api.Status;

public interface CredentialsCallback extends IInterface {
    void onCredentialResult(Status status, Credential credential) throws RemoteException;

    void onStatus(Status status) throws RemoteException;

    void onStatusAndId(Status status, String string) throws RemoteException;
}
