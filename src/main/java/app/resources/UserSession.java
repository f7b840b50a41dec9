/*
 * Callbacks that a listener receives for one session type T. Each one gets the non-null session,
 * and most also get one int, String or boolean value. UserSessionAdapter sends remote
 * notifications to these methods.
 */
package app.resources;

import com.google.android.gms.cast.framework.Session;

import androidx.annotation.NonNull;

public interface UserSession<T extends Session> {
    void onConnected(@NonNull T session);

    void onCodeChanged(@NonNull T session, int code);

    void onMessageText(@NonNull T session, @NonNull String text);

    void onMessageReceived(@NonNull T session, @NonNull String error);

    void onIndexChanged(@NonNull T session, int error);

    void onCountChanged(@NonNull T session, int error);

    void onProgress(@NonNull T session, int error);

    void onDone(@NonNull T session);

    void onStatusChanged(@NonNull T session, boolean wasSuspended);
}
