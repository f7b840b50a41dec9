package app.auth;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import annotations.Reentrant;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.tasks.Task;

import com.google.firebase.auth.GetTokenResult;
import com.google.firebase.internal.InternalTokenProvider;

/**
 * Provides ID tokens and lets listeners follow their changes.
 */
@KeepForSdk
public interface AuthProvider extends InternalTokenProvider {

    /**
     * Gets the current user's ID token, wrapped in an {@link GetTokenResult} object.
     *
     * @param forceRefresh whether or not to forcefully refresh the current cached ID token.
     * @return A Task which will be completed once the getToken operation has finished.
     */
    @KeepForSdk
    @NonNull
    @Override
    Task<GetTokenResult> getAccessToken(boolean forceRefresh);

    /**
     * Adds a listener that is told about ID token changes.
     */
    @KeepForSdk
    @Reentrant
    void addIdTokenListener(@NonNull IdTokenListener listener);

    /** Removes a listener that was attached with {@link #addIdTokenListener(IdTokenListener)}. */
    @KeepForSdk
    void removeIdTokenListener(@NonNull IdTokenListener listener);

    /**
     * Returns the current user's unique ID, or {@code null} if there is none.
     */
    @Nullable
    @Override
    String getUid();
}
