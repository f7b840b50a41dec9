// Stand-in for the Open Measurement SDK (the IAB viewability and verification SDK; not served by a
// registry here), under the short names the player code gives its parts: the SDK's activation.
package h7;

import android.content.Context;

public final class a_2 {
    static Context context;
    private static boolean active;

    private a_2() {
    }

    /** Activates the SDK with the app's context. */
    public static void a(Context appContext) {
        context = appContext.getApplicationContext();
        l7.e_2.a().read(context);
        active = true;
    }

    /** Whether the SDK is active. */
    public static boolean b() {
        return active;
    }

    /** The context the SDK was activated with. */
    public static Context context() {
        return context;
    }
}
