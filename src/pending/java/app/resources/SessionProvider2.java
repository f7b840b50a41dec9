/*
 * Base class for session providers. It holds an application context and a non-empty app id, and
 * exposes a binder adapter that sends remote requests to the abstract methods. The adapter is
 * created in the constructor and keeps this provider, so getSession and isSessionAvailable answer
 * requests that arrive through getBinder.
 */
package app.resources;

import android.content.Context;
import android.os.IBinder;

import com.google.android.gms.common.internal.Preconditions;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class SessionProvider2 {

    private final SessionProviderAdapter binder;
    private final Context context;
    private final String appId;

    protected SessionProvider2(@NonNull Context context, @NonNull String appId) {
        super();
        // The adapter receives this provider before the fields below are set.
        this.binder = new SessionProviderAdapter(this, null);
        // The application context is stored in place of the one passed in, so the provider does
        // not keep an Activity or other short-lived context. A null context throws.
        this.context = Preconditions.checkNotNull(context).getApplicationContext();
        // A null or empty app id throws, so getAppId never returns empty.
        this.appId = Preconditions.checkNotEmpty(appId);
    }

    @Nullable
    public abstract SessionImpl getSession(@NonNull String sessionId);

    @NonNull
    public final String getAppId() {
        return this.appId;
    }

    @NonNull
    public final Context getContext() {
        return this.context;
    }

    public abstract boolean isSessionAvailable();

    @NonNull
    public final IBinder getBinder() {
        // The adapter object is itself the binder that is handed out.
        return this.binder;
    }
}
