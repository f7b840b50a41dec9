/*
 * Receiving side of the credentials callback. The code of each incoming binder transaction picks
 * one of the three CredentialsCallback methods, and that method's arguments are read from the
 * Parcel before it is called.
 */
package auth.identity.internal;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.common.api.Status;

public abstract class CredentialsCallbackStub extends BaseStub implements CredentialsCallback {

    public CredentialsCallbackStub() {
        super("com.google.android.gms.auth.api.credentials.internal.ICredentialsCallbacks");
    }

    @Override
    protected final boolean dispatchTransaction(
            int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Codes map one to one: 1 to onCredentialResult, 2 to onStatus and 3 to onStatusAndId. Any
        // other code returns false without writing to reply.
        if (code == 1) {
            Status status = (Status) ParcelUtils.readParcelable(data, Status.CREATOR);
            Credential credential = (Credential) ParcelUtils.readParcelable(data, Credential.CREATOR);
            ParcelUtils.finishRead(data);
            onCredentialResult(status, credential);
        } else if (code == 2) {
            Status status = (Status) ParcelUtils.readParcelable(data, Status.CREATOR);
            ParcelUtils.finishRead(data);
            onStatus(status);
        } else if (code == 3) {
            Status status = (Status) ParcelUtils.readParcelable(data, Status.CREATOR);
            String string = data.readString();
            ParcelUtils.finishRead(data);
            onStatusAndId(status, string);
        } else {
            return false;
        }
        // Reached only after a handled code has run its callback without throwing, so the reply
        // tells the caller no exception occurred.
        reply.writeNoException();
        return true;
    }
}
