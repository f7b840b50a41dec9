/*
 * Receiving side of the begin-sign-in callback. It unpacks an incoming binder transaction into a
 * Status and a BeginSignInResult and hands both to the subclass's onBeginSignInResult.
 */
package auth.identity.internal;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.auth.api.identity.BeginSignInResult;
import com.google.android.gms.common.api.Status;

public abstract class BeginSignInCallbackStub extends BaseStub implements BeginSignInCallback {

    public BeginSignInCallbackStub() {
        super("com.google.android.gms.auth.api.identity.internal.IBeginSignInCallback");
    }

    @Override
    protected final boolean dispatchTransaction(
            int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        Status status;
        // Only transaction code 1 is handled here. Returning false reports any other code as not
        // handled by this stub.
        if (code != 1) {
            return false;
        } else {
            // Status is read before the result because fields come off the Parcel in the order the
            // sender wrote them.
            status = (Status) ParcelUtils.readParcelable(data, Status.CREATOR);
            BeginSignInResult beginSignInResult = (BeginSignInResult) ParcelUtils.readParcelable(data, BeginSignInResult.CREATOR);
            ParcelUtils.finishRead(data);
            onBeginSignInResult(status, beginSignInResult);
            return true;
        }
    }
}
