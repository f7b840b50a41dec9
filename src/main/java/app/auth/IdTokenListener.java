package app.auth;

import androidx.annotation.NonNull;

import com.google.android.gms.common.annotation.KeepForSdk;

import com.google.firebase.internal.InternalTokenResult;

/**
 * Callback interface for listeners that want to be told about ID token changes.
 */
@KeepForSdk
public interface IdTokenListener {
    /**
     * Called with the new token state.
     */
    @KeepForSdk
    void onIdTokenChanged(@NonNull InternalTokenResult result);
}
