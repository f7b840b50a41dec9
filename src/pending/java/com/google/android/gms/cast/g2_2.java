/*
 * Factory the API framework calls to create the CastClient. It takes the options object passed in,
 * casts it to a_2.c_2 and forwards four of its fields, together with the context, looper, settings
 * and both connection listeners, to the client constructor.
 */
package com.google.android.gms.cast;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.Preconditions;

import cast.CastClient;

final class g2_2 extends Api.AbstractClientBuilder {
    g2_2() {
    }

    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object obj, GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener onConnectionFailedListener) {
        a_2.c_2 castOptions = (a_2.c_2) obj;
        // Throws with this message when no options were supplied, so the cast below never hands
        // null fields to the client.
        Preconditions.checkNotNull(castOptions, "Setting the API options is required.");
        return new CastClient(context, looper, clientSettings, castOptions.a, castOptions.e, castOptions.c, castOptions.d, connectionCallbacks, onConnectionFailedListener);
    }
}
