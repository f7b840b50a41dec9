/*
 * Unpacks binder transaction code 2 into a Status and a Bundle and hands both to onResult; any
 * other code returns false with the parcel unread.
 */
package auth.internal;

import auth.identity.internal.ParcelUtils;
import auth.identity.internal.BaseStub;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

public abstract class BundleCallbackStub extends BaseStub implements BundleCallback {
    public BundleCallbackStub() {
        super("com.google.android.gms.auth.account.data.IBundleCallback");
    }

    @Override
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code == 2) {
            Status status = (Status) ParcelUtils.readParcelable(data, Status.CREATOR);
            // Read second, matching the sender's write order; onResult is declared to accept a
            // null Bundle.
            Bundle bundle = (Bundle) ParcelUtils.readParcelable(data, Bundle.CREATOR);
            ParcelUtils.enforceNoDataAvail(data);
            onResult(status, bundle);
            return true;
        }
        return false;
    }
}
