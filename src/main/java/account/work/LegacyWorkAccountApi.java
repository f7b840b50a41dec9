/*
 * Deprecated client-side work-account API in which each operation takes a GoogleApiClient and
 * returns a PendingResult. setAccount and setSyncEnabled yield a plain Result, and getAccount2
 * yields an AccountResult that exposes the Account.
 */
package account.work;

import android.accounts.Account;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;

import androidx.annotation.NonNull;

@Deprecated
public interface LegacyWorkAccountApi {

    @NonNull
    @Deprecated
    PendingResult<Result> setAccount(@NonNull GoogleApiClient client, @NonNull Account account);

    @Deprecated
    @NonNull
    PendingResult<Result> setSyncEnabled(@NonNull GoogleApiClient client, boolean syncEnabled);

    @Deprecated
    @NonNull
    PendingResult<AccountResult> getAccount2(@NonNull GoogleApiClient client, @NonNull String managedProfile);

    @Deprecated
    interface AccountResult extends Result {

        @NonNull
        Account getAccount();
    }

    /**
     * Unlike setSyncEnabled, this returns nothing that a caller can wait on.
     */
    @Deprecated
    void updateSyncEnabled(@NonNull GoogleApiClient client, boolean syncEnabled);
}
