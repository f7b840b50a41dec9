/*
 * Lazily creates one shared preferences instance through CallableHelper on the first request, then
 * returns the cached instance for later calls.
 */
package sdk.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import util.CallableHelper;

public final class SdkPreferences {
    private static SharedPreferences sharedPreferences;

    public static SharedPreferences get(Context context) throws Exception {
        // Holding this lock across the check and assignment ensures concurrent first callers
        // create only one instance.
        synchronized (SharedPreferences.class) {
            if (sharedPreferences == null) {
                sharedPreferences = (SharedPreferences) CallableHelper.execute(new SharedPreferencesCallable(context));
            }

            return sharedPreferences;
        }
    }
}
