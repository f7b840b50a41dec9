/*
 * Abstract base for supplying notification actions. Subclasses provide the action list and the
 * compact-view indices, and the NotificationProvider built in the constructor forwards requests
 * for both to them.
 */
package media.cast;

import android.content.Context;

import com.google.android.gms.cast.framework.media.NotificationAction;

import java.util.List;

import androidx.annotation.NonNull;

public abstract class NotificationController {

    private final CallbacksBase callbacks;
    private final Context context;

    public NotificationController(@NonNull Context context2) {
        // Only the application context is kept, so no shorter-lived Context such as an Activity is
        // held.
        this.context = context2.getApplicationContext();
        this.callbacks = new NotificationProvider(this, null);
    }

    @NonNull
    public Context getContext() {
        return this.context;
    }

    @NonNull
    public abstract int[] getCompactViewActionIndices();

    @NonNull
    public abstract List<NotificationAction> getNotificationActions();

    public final CallbacksBase getCallbacks() {
        return this.callbacks;
    }
}
