/*
 * Performs an account linking token save as a remote call: accept takes the service proxy from the
 * connected client, creates a callback around the task completion source, and sends the request,
 * which must not be null. The task is settled later, when the callback receives the reply.
 */
package auth.identity.internal;

import android.os.RemoteException;

import com.google.android.gms.auth.api.identity.SaveAccountLinkingTokenRequest;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.common.internal.Preconditions;
import pk.TaskCompletionSource;

/** Initiates a token save. */
public final class SaveAccountLinkingTokenCall implements RemoteCall {
  public final CredentialSavingClient client;
  public final SaveAccountLinkingTokenRequest request;

  public SaveAccountLinkingTokenCall(
      CredentialSavingClient client, SaveAccountLinkingTokenRequest request) {
    this.client = client;
    this.request = request;
  }

  /**
   * @param client Connected credential client.
   * @param completer To notify completion.
   */
  public final void accept(Object client, Object completer)
      throws RemoteException {
    // The field client and the parameter client differ: the field is the CredentialSavingClient
    // passed to the callback, while the parameter is the connected CredentialClientImpl whose
    // service is used.
    CredentialSavingClient serviceClient = this.client;
    SaveAccountLinkingTokenRequest request = this.request;
    CredentialSavingServiceProxy service = (CredentialSavingServiceProxy) ((CredentialClientImpl) client).getService();
    TaskCompletionSource finisher = (TaskCompletionSource) completer;

    SaveAccountLinkingTokenResultCallback callback = new SaveAccountLinkingTokenResultCallback(serviceClient, finisher);
    service.saveAccountLinkingToken(callback, Preconditions.checkNotNull(request));
  }
}
