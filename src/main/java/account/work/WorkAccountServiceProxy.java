/*
 * Caller-side proxy that turns each WorkAccountService method into a binder transaction over the
 * wrapped IBinder. Each method writes its arguments into a request parcel in a fixed order and
 * sends it with its own code.
 */
package account.work;

import android.accounts.Account;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import auth.identity.internal.ParcelUtils;
import auth.identity.internal.BaseServiceProxy;

public final class WorkAccountServiceProxy extends BaseServiceProxy implements WorkAccountService {

    WorkAccountServiceProxy(IBinder binder) {
        super(binder, "com.google.android.gms.auth.account.IWorkAccountService");
    }

    @Override
    public final void getAccount(WorkAccountCallback callback, String managedProfile) throws RemoteException {
        Parcel in = createRequestParcel();
        // The callback is written as a binder object so the service can call back through it.
        // Arguments must keep this order because the receiver reads the parcel positionally.
        ParcelUtils.writeStrongInterface(in, callback);
        in.writeString(managedProfile);
        transactAndReadException(2, in);
    }

    @Override
    public final void setSyncEnabled(boolean syncEnabled) throws RemoteException {
        Parcel in = createRequestParcel();
        ParcelUtils.writeBoolean(in, syncEnabled);
        // The codes are 1 for setSyncEnabled, 2 for getAccount and 3 for setAccount, which differs
        // from the interface's declaration order.
        transactAndReadException(1, in);
    }

    @Override
    public final void setAccount(WorkAccountCallback callback, Account account) throws RemoteException {
        Parcel in = createRequestParcel();
        ParcelUtils.writeStrongInterface(in, callback);
        ParcelUtils.writeParcelable(in, account);
        transactAndReadException(3, in);
    }
}
