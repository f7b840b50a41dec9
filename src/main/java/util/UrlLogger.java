package util;

import android.util.Log;

/**
 * Logs the URLs the player page loads from the network.
 */
public final class UrlLogger {

    public static void log(String url) {
        Log.d("PlayerPage", url);
    }
}
