/*
 * Converter that WorkAccountClient.getAccount uses to turn an AccountResult into the Account that
 * its Task completes with.
 */
package account.work;

import android.accounts.Account;

import com.google.android.gms.common.internal.PendingResultUtil;

final class AccountResultConverter implements PendingResultUtil.ResultConverter<LegacyWorkAccountApi.AccountResult, Account> {

    AccountResultConverter(WorkAccountClient client) {
    }

    @Override
    public final Account convert(LegacyWorkAccountApi.AccountResult result) {
        return result.getAccount();
    }
}
