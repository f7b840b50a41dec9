/*
 * Performs a password save as a remote call: accept takes the credential-saving service proxy from
 * the connected client, builds a SavePasswordResultCallback around the task completion source, and
 * sends the request, which must not be null. The task completes when the callback later receives
 * the reply.
 */
package auth.identity.internal;

import android.os.RemoteException;

import com.google.android.gms.auth.api.identity.SavePasswordRequest;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.common.internal.Preconditions;
import pk.TaskCompletionSource;

/** Initiates a password save. */
public final class SavePasswordCall implements RemoteCall {
  public final CredentialSavingClient client;
  public final SavePasswordRequest request;

  public SavePasswordCall(
      CredentialSavingClient client, SavePasswordRequest request) {
    this.client = client;
    this.request = request;
  }

  /**
   * @param client Connected credential client.
   * @param completer To notify completion.
   */
  public final void accept(Object client, Object completer)
      throws RemoteException {
    CredentialSavingClient serviceClient = this.client;
    SavePasswordRequest request = this.request;
    // This client is the parameter, the connected CredentialClientImpl; the CredentialSavingClient
    // field is only passed on to the callback.
    CredentialSavingServiceProxy service = (CredentialSavingServiceProxy) ((CredentialClientImpl) client).getService();
    TaskCompletionSource finisher = (TaskCompletionSource) completer;

    SavePasswordResultCallback callback = new SavePasswordResultCallback(serviceClient, finisher);
    service.savePassword(callback, Preconditions.checkNotNull(request));
  }
}
