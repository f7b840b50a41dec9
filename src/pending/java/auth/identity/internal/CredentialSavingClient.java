/*
 * Client for saving passwords and account linking tokens. Each instance takes one session value
 * from RandomTokenGenerator when it is built. Both save methods write that value into the caller's
 * request and wrap the rebuilt request in a TaskApiCall that requires the matching feature. The
 * returned Task completes from the service's answer. parseStatus reads a Status back out of an
 * Intent's "status" extra.
 */
package auth.identity.internal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.identity.SaveAccountLinkingTokenRequest;
import com.google.android.gms.auth.api.identity.SaveAccountLinkingTokenResult;
import com.google.android.gms.auth.api.identity.SavePasswordRequest;
import com.google.android.gms.auth.api.identity.SavePasswordResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer;

import bi.ClientOptions;
import bi.CredentialClientApi;
import k0.NonNull;
import k0.Nullable;
import pk.Task;

public final class CredentialSavingClient extends GoogleApi<ClientOptions>
        implements CredentialClientApi {
    /**
     * The key and builder are shared by all instances through the single static API descriptor,
     * which names the API and is passed to GoogleApi by both constructors.
     */
    private static final Api.ClientKey CLIENT_KEY = new Api.ClientKey<>();
    private static final Api.AbstractClientBuilder CLIENT_BUILDER = new CredentialClientBuilder();

    private static final Api<ClientOptions> API =
            new Api<>("Auth.Api.Identity.CredentialSaving.API", CLIENT_BUILDER, CLIENT_KEY);

    // Attached to every request sent by this client instance.
    private final String sessionId;

    /**
     * Both constructors use DEFAULT_SETTINGS and call the generator once, so the session value
     * stays fixed for the life of the instance.
     */
    public CredentialSavingClient(
            @NonNull Activity activity, @NonNull ClientOptions clientOptions) {
        super(activity, API, clientOptions, Settings.DEFAULT_SETTINGS);
        String generateRandomToken = RandomTokenGenerator.generateRandomToken();
        this.sessionId = generateRandomToken;
    }

    public CredentialSavingClient(
            @NonNull Context context, @NonNull ClientOptions clientOptions) {
        super(context, API, clientOptions, Settings.DEFAULT_SETTINGS);
        String generateRandomToken = RandomTokenGenerator.generateRandomToken();
        this.sessionId = generateRandomToken;
    }

    @Override
    public final Status parseStatus(@Nullable Intent intent) {
        // A null intent and an intent with no deserializable "status" extra both give
        // RESULT_INTERNAL_ERROR, so this method never returns null.
        if (intent == null) {
            return Status.RESULT_INTERNAL_ERROR;
        }

        Status intExtra = SafeParcelableSerializer.deserializeFromIntentExtra(intent, "status", Status.CREATOR);
        return intExtra == null ? Status.RESULT_INTERNAL_ERROR : intExtra;
    }

    @Override
    public final Task<SavePasswordResult> savePassword(
            @NonNull SavePasswordRequest savePasswordRequest) {
        // A null request is rejected with NullPointerException before the session value is
        // applied.
        Preconditions.checkNotNull(savePasswordRequest);
        // The request is rebuilt through d2, c and a, with sessionId passed to c. The rebuilt
        // request replaces the parameter before it is sent.
        savePasswordRequest =
                SavePasswordRequest.d2(savePasswordRequest).c(this.sessionId).a();
        // Auto-resolution of missing features is off, so if the service lacks SAVE_PASSWORD the
        // task fails and no resolution is attempted.
        return doRead(
                TaskApiCall.builder()
                        .setFeatures(CredentialsFeatures.SAVE_PASSWORD).run(
                                new SavePasswordCall(this, (SavePasswordRequest) savePasswordRequest))
                        .setAutoResolveMissingFeatures(false).setMethodKey(1536).build());
    }

    @Override
    public final Task<SaveAccountLinkingTokenResult> saveAccountLinkingToken(
            @NonNull SaveAccountLinkingTokenRequest saveAccountLinkingTokenRequest) {
        Preconditions.checkNotNull(saveAccountLinkingTokenRequest);
        // Rebuilt the same way as in savePassword, here through g2, f and a, with sessionId passed
        // to f.
        saveAccountLinkingTokenRequest =
                SaveAccountLinkingTokenRequest.g2(saveAccountLinkingTokenRequest)
                        .f(this.sessionId).a();
        // Requires SAVE_ACCOUNT_LINKING_TOKEN and keeps the same auto-resolve setting as
        // savePassword.
        return doRead(
                TaskApiCall.builder()
                        .setFeatures(CredentialsFeatures.SAVE_ACCOUNT_LINKING_TOKEN).run(
                                new SaveAccountLinkingTokenCall(
                                        this, (SaveAccountLinkingTokenRequest) saveAccountLinkingTokenRequest))
                        .setAutoResolveMissingFeatures(false).setMethodKey(1535).build());
    }
}
