/*
 * Receiving side of the work-account callback: incoming binder transactions are unpacked and
 * turned into calls on the abstract onAccount or onSyncEnabled methods that a subclass supplies.
 */
package account.work;

import android.accounts.Account;
import android.os.Parcel;
import android.os.RemoteException;

import auth.identity.internal.ParcelUtils;
import auth.identity.internal.BaseStub;

public abstract class WorkAccountCallbackStub extends BaseStub implements WorkAccountCallback {

    public WorkAccountCallbackStub() {
        super("com.google.android.gms.auth.account.IWorkAccountCallback");
    }

    // Code 1 delivers an account, code 2 the sync state; other codes are not handled.
    @Override
    protected final boolean dispatchTransaction(int code, Parcel in, Parcel out, int flags) throws RemoteException {
        boolean syncEnabled;
        Account account;
        switch (code) {
            case 1:
                // The sender must write the account as a Parcelable that matches Account.CREATOR,
                // and the value read goes to onAccount unchanged.
                account = (Account) ParcelUtils.readParcelable(in, Account.CREATOR);
                ParcelUtils.finishRead(in);
                onAccount(account);
                return true;
            case 2:
                syncEnabled = ParcelUtils.readBoolean(in);
                ParcelUtils.finishRead(in);
                onSyncEnabled(syncEnabled);
                return true;
        }
        // Any other code invokes no callback and reports the transaction as not handled.
        return false;
    }
}
