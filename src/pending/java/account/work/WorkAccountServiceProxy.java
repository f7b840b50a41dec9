package account.work;

import android.accounts.Account;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import auth.internal.ParcelHelper;
import auth.internal.ProxyBase;

/**
 * Transaction codes 1 setSyncEnabled, 2 getAccount and 3 setAccount must match the service's
 * dispatch.
 */
public final class WorkAccountServiceProxy extends ProxyBase implements WorkAccountService {

    WorkAccountServiceProxy(IBinder binder) {
        super(binder, "com.google.android.gms.auth.account.IWorkAccountService");
    }

    /**
     * Write order, callback then profile string, must mirror the order the service reads.
     */
    @Override
    public final void getAccount(WorkAccountCallback callback, String managedProfile) throws RemoteException {
        Parcel in = obtainParcel();
        ParcelHelper.writeCallback(in, callback);
        in.writeString(managedProfile);
        transact(2, in);
    }

    /**
     * No callback is written, so this call gets no reply.
     */
    @Override
    public final void setSyncEnabled(boolean syncEnabled) throws RemoteException {
        Parcel in = obtainParcel();
        ParcelHelper.writeBoolean(in, syncEnabled);
        transact(1, in);
    }

    @Override
    public final void setAccount(WorkAccountCallback callback, Account account) throws RemoteException {
        Parcel in = obtainParcel();
        ParcelHelper.writeCallback(in, callback);
        ParcelHelper.writeParcelable(in, account);
        transact(3, in);
    }
}
