package auth.internal;

import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.os.UserManager;
import android.util.Log;

/**
 * Utilities for working with direct boot mode.
 */
public final class DirectBootUtils {
    // Cached unlock state. Once the user is seen as unlocked, it stays cached.
    private static volatile boolean userUnlocked = !isDirectBootSupported();

    @javax.annotation.concurrent.GuardedBy("DirectBootUtils.class")
    private static UserManager userManager;

    /**
     * Returns true if {@code context} is in Direct Boot mode.
     */
    public static boolean isInDirectBoot(Context context) {
        // Fast path with no lock; userUnlocked is volatile and only ever moves to true.
        if (!isDirectBootSupported() || userUnlocked) {
            return false;
        }

        boolean unlocked = true;
        synchronized (DirectBootUtils.class) {
            // Double check locking. userUnlocked can only transition from false to true, so no need to synchronize
            // the read.
            if (!userUnlocked) {
                unlocked = false;
                // At most two tries. The second uses a freshly fetched UserManager after an NPE.
                // If both throw, unlocked stays false and direct boot is reported.
                for (int tries = 1; tries <= 2; tries++) {
                    if (userManager == null) {
                        userManager = context.getSystemService(UserManager.class);
                    }
                    UserManager localManager = userManager;
                    // Without a UserManager service, the user is treated as unlocked.
                    if (localManager == null) {
                        unlocked = true;
                        break;
                    }

                    // The UserManager calls may throw a NullPointerException; retry with a fresh instance.
                    try {
                        // A user that is not running also counts as unlocked, so only a running,
                        // locked user is in direct boot.
                        unlocked = localManager.isUserUnlocked() || !localManager
                                .isUserRunning(Process.myUserHandle());
                    } catch (NullPointerException e) {
                        Log.w("DirectBootUtils", "Failed to check if user is unlocked.", e);
                        userManager = null;
                        continue;
                    }
                    break;
                }

                // Once unlocked, the manager is never needed again, so its reference is dropped.
                if (unlocked) {
                    userManager = null;
                }
            }

            if (unlocked) {
                userUnlocked = true;
            }

            return !unlocked;
        }
    }

    public static boolean isDirectBootSupported() {
        // API 24 is Android N, the first release with direct boot.
        return Build.VERSION.SDK_INT >= 24;
    }

    private DirectBootUtils() {
    }
}
