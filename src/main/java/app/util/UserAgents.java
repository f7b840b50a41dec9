package app.util;

import android.content.Context;

import com.google.android.exoplayer2.util.Util;

/**
 * The user agent the player's page and media requests send: the app's name and version.
 */
public final class UserAgents {

    public static String userAgent(Context context) {
        CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
        return Util.getUserAgent(context, label == null ? context.getPackageName() : label.toString());
    }
}
