/*
 * Implements the public credentials API on top of a GoogleApiClient. Each remote operation checks
 * its arguments, wraps them in a ClientApiMethod subclass and hands it to the client, returning
 * the PendingResult that the method's callback later completes. request uses enqueue, while
 * delete, save and disableAutoSignIn use execute. getHintPickerIntent sends no method to the
 * client and returns an intent directly.
 */
package auth.identity.internal;

import android.app.PendingIntent;

import ai.CredentialRequestResult;
import ai.CredentialsApi;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.CredentialRequest;
import com.google.android.gms.auth.api.credentials.HintRequest;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.Preconditions;
import yh.AuthApis;

/** Provides implementations of the API wrappers for the service client. */
public final class CredentialsApiImpl implements CredentialsApi {

  @Override
  public final PendingResult<Status> delete(GoogleApiClient client, Credential credential) {
    // A null client or argument fails here with a NullPointerException carrying the given message,
    // before any method object is created.
    Preconditions.checkNotNull(client, "client must not be null");
    Preconditions.checkNotNull(credential, "credential must not be null");
    return client.execute(new DeleteCredentialMethod(this, client, credential));
  }

  @Override
  public final PendingResult<CredentialRequestResult> request(GoogleApiClient client, CredentialRequest request) {
    Preconditions.checkNotNull(client, "client must not be null");
    Preconditions.checkNotNull(request, "request must not be null");
    return client.enqueue(new RequestCredentialsMethod(this, client, request));
  }

  @Override
  public final PendingResult<Status> disableAutoSignIn(GoogleApiClient client) {
    Preconditions.checkNotNull(client, "client must not be null");
    return client.execute(new ClearCredentialStateMethod(this, client));
  }

  @Override
  public final PendingIntent getHintPickerIntent(GoogleApiClient client, HintRequest request) {
    Preconditions.checkNotNull(client, "client must not be null");
    Preconditions.checkNotNull(request, "request must not be null");
    // The cast needs the client registered under CREDENTIALS_CLIENT_KEY to be a CredentialsClient;
    // its options supply both the configuration and the log session id passed to
    // HintIntentFactory.
    AuthApis.CredentialsOptions apiOptions =
        ((CredentialsClient) client.getClient(AuthApis.CREDENTIALS_CLIENT_KEY)).getCredentialsOptions();
    return HintIntentFactory.createHintPickerIntent(client.getContext(), apiOptions, request, apiOptions.getLogSessionId());
  }

  @Override
  public final PendingResult<Status> save(GoogleApiClient client, Credential credential) {
    Preconditions.checkNotNull(client, "client must not be null");
    Preconditions.checkNotNull(credential, "credential must not be null");
    return client.execute(new SaveCredentialMethod(this, client, credential));
  }
}
