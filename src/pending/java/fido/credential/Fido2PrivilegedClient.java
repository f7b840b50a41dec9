/*
 * Privileged FIDO2 client that takes browser-style options. As in Fido2Client, each method wraps a
 * RemoteCall in a TaskApiCall with a distinct method key and runs it with doRead, but its client
 * implementation is Fido2PrivilegedClientImpl. Intent methods return a PendingIntent, deprecated
 * result methods a ResolvableResult, the availability check a Boolean, and getCredentialDetails a
 * list of FidoCredentialDetails for the given rpId.
 */
package fido.credential;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.internal.ApiExceptionMapper;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.fido.fido2.api.common.BrowserPublicKeyCredentialCreationOptions;
import com.google.android.gms.fido.fido2.api.common.BrowserPublicKeyCredentialRequestOptions;
import com.google.android.gms.fido.fido2.api.common.FidoCredentialDetails;

import java.util.List;

import androidx.annotation.NonNull;

import tasks.Task;

import fido2.Fido2PrivilegedClientBuilder;
import fido2.Fido2PrivilegedClientImpl;

import feature.Features;

public class Fido2PrivilegedClient extends GoogleApi<Api.ApiOptions.NoOptions> {

    private static final Api.ClientKey<Fido2PrivilegedClientImpl> clientKey = new Api.ClientKey<>();

    /**
     * The key and Api here are separate from Fido2Client's, so this client's implementation comes
     * from Fido2PrivilegedClientBuilder.
     */
    private static final Api<Api.ApiOptions.NoOptions> api = new Api<>("Fido.FIDO2_PRIVILEGED_API", new Fido2PrivilegedClientBuilder(), clientKey);

    @Deprecated
    public Fido2PrivilegedClient(@NonNull Activity activity) {
        super(activity, api, Api.ApiOptions.NO_OPTIONS, new ApiExceptionMapper());
    }

    @Deprecated
    public Fido2PrivilegedClient(@NonNull Context context) {
        // Failed calls surface as exceptions through the ApiExceptionMapper passed here.
        super(context, api, Api.ApiOptions.NO_OPTIONS, new ApiExceptionMapper());
    }

    @Deprecated
    @NonNull
    public Task<ResolvableResult> getRegisterResult(@NonNull BrowserPublicKeyCredentialCreationOptions options) {
        return doRead(TaskApiCall.builder().setMethodKey(5414).run(new BrowserRegisterResultCall(this, options)).build());
    }

    @NonNull
    public Task<PendingIntent> getRegisterIntent(@NonNull BrowserPublicKeyCredentialCreationOptions options) {
        return doRead(TaskApiCall.builder().run(new BrowserRegisterIntentCall(this, options)).setMethodKey(5412).build());
    }

    @Deprecated
    @NonNull
    public Task<ResolvableResult> getSignResult(@NonNull BrowserPublicKeyCredentialRequestOptions options) {
        // Like getSignIntent, this reaches the service's sign method, and only the callback that
        // wraps the completion source differs.
        return doRead(TaskApiCall.builder().setMethodKey(5415).run(new BrowserSignResultCall(this, options)).build());
    }

    @NonNull
    public Task<PendingIntent> getSignIntent(@NonNull BrowserPublicKeyCredentialRequestOptions options) {
        return doRead(TaskApiCall.builder().run(new BrowserSignIntentCall(this, options)).setMethodKey(5413).build());
    }

    @NonNull
    public Task<Boolean> isUserVerifyingPlatformAuthenticatorAvailable() {
        // Requires Features.FIDO2_FEATURE, and it is the only method here that declares a feature.
        return doRead(TaskApiCall.builder().run(new BrowserIsAvailableCall(this)).setFeatures(Features.FIDO2_FEATURE).setMethodKey(5416).build());
    }

    @NonNull
    public Task<List<FidoCredentialDetails>> getCredentialDetails(@NonNull String rpId) {
        // The rpId is passed unchanged to the service's listCredentials call.
        return doRead(TaskApiCall.builder().run(new ListCredentialsCall(this, rpId)).setMethodKey(5430).build());
    }
}
