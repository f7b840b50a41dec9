/*
 * Public FIDO2 client: each method packages a RemoteCall into a TaskApiCall with its own method
 * key and runs it through doRead, returning a Task that the call's callback later settles. The
 * intent methods yield a PendingIntent. The deprecated result methods make the same register or
 * sign service call but complete with a ResolvableResult. The availability check also requires
 * Features.FIDO2_FEATURE on its call.
 */
package fido.credential;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.internal.ApiExceptionMapper;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialCreationOptions;
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialRequestOptions;

import androidx.annotation.NonNull;

import tasks.Task;

import fido2.Fido2ClientBuilder;
import fido2.Fido2ClientImpl;

import feature.Features;

public class Fido2Client extends GoogleApi<Api.ApiOptions.NoOptions> {

    /**
     * The key and Api are static, so every Fido2Client instance shares one Api descriptor named
     * Fido.FIDO2_API.
     */
    private static final Api.ClientKey<Fido2ClientImpl> clientKey = new Api.ClientKey<>();

    private static final Api<Api.ApiOptions.NoOptions> api = new Api<>("Fido.FIDO2_API", new Fido2ClientBuilder(), clientKey);

    @Deprecated
    public Fido2Client(@NonNull Activity activity) {
        // Failed calls are turned into exceptions by an ApiExceptionMapper rather than by the
        // default settings that WorkAccountClient uses.
        super(activity, api, Api.ApiOptions.NO_OPTIONS, new ApiExceptionMapper());
    }

    @Deprecated
    public Fido2Client(@NonNull Context context) {
        super(context, api, Api.ApiOptions.NO_OPTIONS, new ApiExceptionMapper());
    }

    @Deprecated
    @NonNull
    public Task<ResolvableResult> getRegisterResult(@NonNull PublicKeyCredentialCreationOptions options) {
        // Each method uses a distinct method key, and none of them is shared with
        // Fido2PrivilegedClient's keys.
        return doRead(TaskApiCall.builder().setMethodKey(5409).run(new RegisterResultCall(this, options)).build());
    }

    @NonNull
    public Task<PendingIntent> getRegisterIntent(@NonNull PublicKeyCredentialCreationOptions options) {
        return doRead(TaskApiCall.builder().run(new RegisterIntentCall(this, options)).setMethodKey(5407).build());
    }

    @Deprecated
    @NonNull
    public Task<ResolvableResult> getSignResult(@NonNull PublicKeyCredentialRequestOptions options) {
        return doRead(TaskApiCall.builder().setMethodKey(5410).run(new SignResultCall(this, options)).build());
    }

    @NonNull
    public Task<PendingIntent> getSignIntent(@NonNull PublicKeyCredentialRequestOptions options) {
        return doRead(TaskApiCall.builder().run(new SignIntentCall(this, options)).setMethodKey(5408).build());
    }

    @NonNull
    public Task<Boolean> isUserVerifyingPlatformAuthenticatorAvailable() {
        // This is the only method here that attaches a feature requirement.
        return doRead(TaskApiCall.builder().run(new IsAvailableCall(this)).setFeatures(Features.FIDO2_FEATURE).setMethodKey(5411).build());
    }
}
