/*
 * Builds the CastApiClient for CastApi connections; the GoogleApi framework calls buildClient with
 * the context, looper, settings and callbacks, and all of them except the empty options are
 * forwarded unchanged to the client constructor.
 */
package app.cast;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;

/**
 * Cast API client builder.
 */
final class CastClientBuilder extends Api.AbstractClientBuilder<CastApiClient, Api.ApiOptions.NoOptions> {

  @Override
  public final CastApiClient buildClient(
      Context context,
      Looper looper,
      ClientSettings clientSettings,
      Api.ApiOptions.NoOptions nullOptions,
      GoogleApiClient.ConnectionCallbacks connectionCallbacks,
      GoogleApiClient.OnConnectionFailedListener onConnectionFailedListener) {

    return new CastApiClient(context, looper, clientSettings, connectionCallbacks, onConnectionFailedListener);
  }
}
