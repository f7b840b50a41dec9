/*
 * Abstract listener for session state changes. Status values are the two constants 0 and 1, and
 * the callback does nothing by default.
 */
package app.resources;

import com.google.android.gms.cast.SessionState;
import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.internal.ShowFirstParty;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import androidx.annotation.NonNull;

@KeepForSdk
@ShowFirstParty
public abstract class SessionEventListener {
    @KeepForSdk
    public static final int STATUS_OK = 0;

    @KeepForSdk
    public static final int STATUS_ERROR = 1;

    /**
     * The empty body lets subclasses override only what they need; status is meant to pair with
     * the STATUS_ constants above.
     */
    @KeepForSdk
    public void onSessionStateChanged(int status, @NonNull SessionState sessionState) {
    }

    /**
     * SOURCE retention means the compiler drops this annotation, so it never exists at runtime.
     */
    @KeepForSdk
    @Retention(RetentionPolicy.SOURCE)
    public @interface KeepMarker {
    }
}
