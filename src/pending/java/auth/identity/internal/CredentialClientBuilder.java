/*
 * Builds the credentials API client by passing the context, looper, settings and both connection
 * listeners into a new CredentialClientImpl.
 */
package auth.identity.internal;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;
import bi.ClientOptions;

/** Creates the service client. */
final class CredentialClientBuilder extends Api.AbstractClientBuilder {

  CredentialClientBuilder() {
  }

  @Override
  public final Api.Client buildClient(Context context, Looper looper, ClientSettings settings, Object apiOptions, ConnectionCallbacks connectionCallbacks, OnConnectionFailedListener connectionFailedListener) {
    // The untyped API options are cast to ClientOptions, so options of another type throw
    // ClassCastException; the constructor takes options before settings, unlike this method's
    // parameters.
    return new CredentialClientImpl(context, looper, (ClientOptions) apiOptions, settings, connectionCallbacks, connectionFailedListener);
  }
}
