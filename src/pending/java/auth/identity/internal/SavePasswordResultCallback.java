/*
 * Settles the password save task from the service reply by handing the Status, the
 * SavePasswordResult and the task completion source to TaskUtil.setResultOrApiException, which
 * completes the task with the result on success or with an exception built from the Status
 * otherwise.
 */
package auth.identity.internal;

import android.os.RemoteException;

import com.google.android.gms.auth.api.identity.SavePasswordResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.TaskUtil;
import pk.TaskCompletionSource;

/** Completes the save task with the password save result. */
final class SavePasswordResultCallback extends SavePasswordCallbackStub {

  final TaskCompletionSource finisher;

  SavePasswordResultCallback(
      CredentialSavingClient serviceClient,
      TaskCompletionSource finisher) {
    this.finisher = finisher;
  }

  @Override
  public final void onSavePasswordResult(
      Status status, SavePasswordResult result) throws RemoteException {
    TaskUtil.setResultOrApiException(status, result, finisher);
  }
}
