/*
 * Task-based client for work accounts: each public method forwards to a LegacyWorkAccountApiImpl
 * through this object's GoogleApiClient view and converts the returned PendingResult into a Task.
 */
package account.work;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.internal.PendingResultUtil;

import androidx.annotation.NonNull;

import auth.internal.LegacyWorkAccountApiImpl;

import tasks.Task;

public class WorkAccountClient extends GoogleApi<Api.ApiOptions.NoOptions> {

    /**
     * Each client gets a fresh legacy implementation, separate from WorkAccount.legacyApi, and
     * every call on this client goes through it.
     */
    private final LegacyWorkAccountApi legacyImpl = new LegacyWorkAccountApiImpl();

    WorkAccountClient(@NonNull Activity activity) {
        super(activity, WorkAccount.api, Api.ApiOptions.NO_OPTIONS, GoogleApi.Settings.DEFAULT_SETTINGS);
    }

    WorkAccountClient(@NonNull Context context) {
        super(context, WorkAccount.api, Api.ApiOptions.NO_OPTIONS, GoogleApi.Settings.DEFAULT_SETTINGS);
    }

    @NonNull
    public Task<Void> setAccount(@NonNull Account account) {
        PendingResult<Result> result = this.legacyImpl.setAccount(asGoogleApiClient(), account);
        // Only success or failure survives: the Result itself is discarded, and the Task completes
        // with null.
        return PendingResultUtil.toVoidTask(result);
    }

    @NonNull
    public Task<Void> setSyncEnabled(boolean syncEnabled) {
        PendingResult<Result> pendingResult = this.legacyImpl.setSyncEnabled(asGoogleApiClient(), syncEnabled);
        return PendingResultUtil.toVoidTask(pendingResult);
    }

    @NonNull
    public Task<Account> getAccount(@NonNull String managedProfile) {
        PendingResult<LegacyWorkAccountApi.AccountResult> pendingResult = this.legacyImpl.getAccount2(asGoogleApiClient(), managedProfile);
        // The converter extracts the Account from the AccountResult, so the Task completes with
        // that Account.
        return PendingResultUtil.toTask(pendingResult, new AccountResultConverter(this));
    }
}
