/*
 * Logs an error under the given tag and, in the SDK's debug mode, also throws
 * IllegalArgumentException with that message.
 */
package app.webutil;

import android.util.Log;
import core.PurchaseSdk;

public class LogUtils {
    public static void logError(String tag, String errorMessage) {
        Log.e(tag, errorMessage);
        if (PurchaseSdk.getInstance().getConfig().isDebug()) {
            throw new IllegalArgumentException(errorMessage);
        }
    }
}
