/*
 * Remote interface of the work-account service: setSyncEnabled takes no callback, while setAccount
 * and getAccount pass a WorkAccountCallback through which answers return.
 */
package account.work;

import android.accounts.Account;
import android.os.IInterface;
import android.os.RemoteException;

public interface WorkAccountService extends IInterface {

    void setSyncEnabled(boolean syncEnabled) throws RemoteException;

    void setAccount(WorkAccountCallback callback, Account account) throws RemoteException;

    void getAccount(WorkAccountCallback callback, String managedProfile) throws RemoteException;
}
