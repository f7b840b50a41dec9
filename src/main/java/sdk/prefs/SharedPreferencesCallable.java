/*
 * Defers opening a named preferences file from the stored context until call runs.
 */
package sdk.prefs;

import android.content.Context;

import java.util.concurrent.Callable;

final class SharedPreferencesCallable implements Callable {
    final Context context;

    @Override
    public final Object call() throws Exception {
        // Mode 0 is Context.MODE_PRIVATE.
        return context.getSharedPreferences("google_sdk_flags", 0);
    }

    SharedPreferencesCallable(Context context) {
        this.context = context;
    }
}
