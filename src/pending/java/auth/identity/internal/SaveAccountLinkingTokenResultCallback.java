/*
 * Settles the account linking token save task from the service reply: a successful Status passes
 * the SaveAccountLinkingTokenResult to finisher.c, and any other Status is converted by
 * ApiExceptionUtil.fromStatus and passed to finisher.b.
 */
package auth.identity.internal;

import android.os.RemoteException;

import com.google.android.gms.auth.api.identity.SaveAccountLinkingTokenResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.ApiExceptionUtil;
import pk.TaskCompletionSource;

/** Completes the save task with the account linking token result. */
final class SaveAccountLinkingTokenResultCallback extends SaveAccountLinkingTokenCallbackStub {

  final TaskCompletionSource finisher;

  SaveAccountLinkingTokenResultCallback(
      CredentialSavingClient serviceClient,
      TaskCompletionSource finisher) {
    this.finisher = finisher;
  }

  @Override
  public final void onSaveAccountLinkingTokenResult(
      Status status, SaveAccountLinkingTokenResult result) throws RemoteException {
    if (status.isSuccess()) {
      finisher.c(result);
    } else {
      finisher.b(ApiExceptionUtil.fromStatus(status));
    }
  }
}
