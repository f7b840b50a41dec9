/*
 * Remote auth-manager calls that return account change events, or Bundles looked up by account or
 * by key, with optional extra options.
 */
package auth.internal;

import android.accounts.Account;
import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.auth.AccountChangeEventsRequest;
import com.google.android.gms.auth.AccountChangeEventsResponse;

public interface AuthManagerService extends IInterface {
    AccountChangeEventsResponse getAccountChangeEvents(AccountChangeEventsRequest accountChangeEventsRequest) throws RemoteException;

    /**
     * May return null, as may getAccountBundleWithOptions; the two key-based Bundle methods carry
     * no such annotation.
     */
    @androidx.annotation.Nullable
    Bundle getAccountBundle(Account account) throws RemoteException;

    @androidx.annotation.Nullable
    Bundle getAccountBundleWithOptions(Account account, String key, Bundle options) throws RemoteException;

    Bundle getBundleByKey(String key) throws RemoteException;

    Bundle getBundleWithOptions(String key, Bundle options) throws RemoteException;
}
