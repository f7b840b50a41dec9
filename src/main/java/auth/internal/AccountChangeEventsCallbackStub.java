/*
 * Receives binder transactions for the account-change-events callback and turns them into
 * onAccountChangeEvents calls, which subclasses implement.
 */
package auth.internal;

import auth.identity.internal.ParcelUtils;
import auth.identity.internal.BaseStub;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.auth.AccountChangeEventsResponse;
import com.google.android.gms.common.api.Status;

public abstract class AccountChangeEventsCallbackStub extends BaseStub implements AccountChangeEventsCallback {
    public AccountChangeEventsCallbackStub() {
        super("com.google.android.gms.auth.account.data.IGetAccountChangeEventsCallback");
    }

    @Override
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Code 2 is the only transaction handled; any other code returns false without reading the
        // parcel.
        if (code == 2) {
            // Fields are read in the order the sender wrote them: the Status first, then the
            // response.
            Status status = (Status) ParcelUtils.readParcelable(data, Status.CREATOR);
            AccountChangeEventsResponse response = (AccountChangeEventsResponse) ParcelUtils.readParcelable(data, AccountChangeEventsResponse.CREATOR);
            ParcelUtils.enforceNoDataAvail(data);
            onAccountChangeEvents(status, response);
            return true;
        }
        return false;
    }
}
