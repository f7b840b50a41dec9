package errors;

import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * The context that the player's error messages are read in; held weakly, so a player that
 * outlives its screen does not keep the screen.
 */
public final class ErrorContext {
    public final WeakReference<Context> context;

    public ErrorContext(Context context) {
        this.context = new WeakReference<>(context);
    }
}
