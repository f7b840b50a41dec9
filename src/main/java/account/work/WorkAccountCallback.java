/*
 * Binder callback that the work-account service invokes to report either the sync-enabled flag or
 * an account, which may be null.
 */
package account.work;

import android.accounts.Account;
import android.os.IInterface;
import android.os.RemoteException;

import androidx.annotation.Nullable;

public interface WorkAccountCallback extends IInterface {

    void onSyncEnabled(boolean syncEnabled) throws RemoteException;

    void onAccount(@Nullable Account account) throws RemoteException;
}
