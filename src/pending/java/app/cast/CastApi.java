/*
 * Exposes the Cast service as a GoogleApi without options; the static API definition ties a client
 * key to CastClientBuilder, so each connection builds a CastApiClient.
 */
package app.cast;

import android.content.Context;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;

/**
 * Api for accessing to Gms Cast service.
 */
public final class CastApi extends GoogleApi<Api.ApiOptions.NoOptions> {

    /**
     * Static, so every CastApi instance shares one key, one builder and one API definition.
     */
    private static final Api.ClientKey<CastApiClient> CLIENT_KEY = new Api.ClientKey<>();
    private static final Api.AbstractClientBuilder<CastApiClient, Api.ApiOptions.NoOptions> CLIENT_BUILDER = new CastClientBuilder();
    private static final Api<Api.ApiOptions.NoOptions> API = new Api<>("CastApi.API", CLIENT_BUILDER, CLIENT_KEY);

    public CastApi(Context context) {
        super(context, API, Api.ApiOptions.NO_OPTIONS, GoogleApi.Settings.DEFAULT_SETTINGS);
    }
}
