/*
 * Client side of the auth-manager binder interface. Each AuthManagerService call writes its
 * arguments into a data parcel, sends that parcel under a fixed transaction code, and reads a
 * single result back from the reply. The codes are 2 for getBundleWithOptions, 3 for
 * getAccountChangeEvents, 5 for getAccountBundleWithOptions, 7 for getAccountBundle and 8 for
 * getBundleByKey, and the written argument order must match what the service reads. Sending goes
 * through the BinderProxy methods obtainData and transactAndReadException.
 */
package auth.internal;

import android.accounts.Account;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.auth.AccountChangeEventsRequest;
import com.google.android.gms.auth.AccountChangeEventsResponse;

public final class AuthManagerProxy extends BinderProxy implements AuthManagerService {
    /**
     * Package-private, so instances are only built inside auth.internal around an IBinder that has
     * already been obtained.
     */
    AuthManagerProxy(IBinder binder) {
        super(binder, "com.google.android.auth.IAuthManagerService");
    }

    @Override
    public final Bundle getBundleByKey(String key) throws RemoteException {
        Parcel data = obtainData();
        data.writeString(key);
        Parcel reply = transactAndReadException(8, data);
        Bundle bundle = (Bundle) ParcelHelper.readParcelable(reply, Bundle.CREATOR);
        // The reply is recycled only after the Bundle has been read out of it; reading after
        // recycle would use a parcel that has already been returned.
        reply.recycle();
        return bundle;
    }

    @Override
    public final Bundle getAccountBundle(Account account) throws RemoteException {
        Parcel data = obtainData();
        ParcelHelper.writeParcelable(data, account);
        Parcel reply = transactAndReadException(7, data);
        Bundle bundle = (Bundle) ParcelHelper.readParcelable(reply, Bundle.CREATOR);
        reply.recycle();
        return bundle;
    }

    @Override
    public final Bundle getAccountBundleWithOptions(Account account, String key, Bundle options) throws RemoteException {
        Parcel data = obtainData();
        // Arguments are written as account, key, options, the same order as the method signature.
        ParcelHelper.writeParcelable(data, account);
        data.writeString(key);
        ParcelHelper.writeParcelable(data, options);
        Parcel reply = transactAndReadException(5, data);
        Bundle bundle = (Bundle) ParcelHelper.readParcelable(reply, Bundle.CREATOR);
        reply.recycle();
        return bundle;
    }

    @Override
    public final Bundle getBundleWithOptions(String key, Bundle options) throws RemoteException {
        Parcel data = obtainData();
        data.writeString(key);
        ParcelHelper.writeParcelable(data, options);
        Parcel reply = transactAndReadException(2, data);
        Bundle bundle = (Bundle) ParcelHelper.readParcelable(reply, Bundle.CREATOR);
        reply.recycle();
        return bundle;
    }

    @Override
    public final AccountChangeEventsResponse getAccountChangeEvents(AccountChangeEventsRequest accountChangeEventsRequest) throws RemoteException {
        Parcel data = obtainData();
        ParcelHelper.writeParcelable(data, accountChangeEventsRequest);
        Parcel reply = transactAndReadException(3, data);
        AccountChangeEventsResponse accountChangeEventsResponse = (AccountChangeEventsResponse) ParcelHelper.readParcelable(reply, AccountChangeEventsResponse.CREATOR);
        reply.recycle();
        return accountChangeEventsResponse;
    }
}
