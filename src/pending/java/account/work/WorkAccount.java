/*
 * Entry point for the work-account API. It holds the shared Api descriptor, built from a client
 * key and a builder that creates WorkAccountGmsClient instances, a deprecated legacy API instance,
 * and factories for WorkAccountClient bound to an Activity or a Context.
 */
package account.work;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.common.api.Api;

import androidx.annotation.NonNull;

import auth.internal.LegacyWorkAccountApiImpl;
import auth.internal.WorkAccountGmsClient;

public class WorkAccount {

    private static final Api.ClientKey<WorkAccountGmsClient> clientKey = new Api.ClientKey<>();

    private static final Api.AbstractClientBuilder<WorkAccountGmsClient, Api.ApiOptions.NoOptions> clientBuilder = new WorkAccountClientBuilder();

    @NonNull
    public static final Api<Api.ApiOptions.NoOptions> api = new Api<>("WorkAccount.API", clientBuilder, clientKey);

    @NonNull
    @Deprecated
    public static final LegacyWorkAccountApi legacyApi = new LegacyWorkAccountApiImpl();

    private WorkAccount() {
    }

    @NonNull
    public static WorkAccountClient getClient(@NonNull Activity activity) {
        return new WorkAccountClient(activity);
    }

    @NonNull
    public static WorkAccountClient getClient(@NonNull Context context) {
        return new WorkAccountClient(context);
    }
}
