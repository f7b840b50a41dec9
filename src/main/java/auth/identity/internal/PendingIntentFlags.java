package auth.identity.internal;

import android.os.Build;

/** Constants for PendingIntents flags. */
public final class PendingIntentFlags {

  /**
   * Holds 33554432 (1 << 25) from API 31 up, and 0 below.
   */
  public static final int flagMutableCompat;

  static {
    // PendingIntent.FLAG_MUTABLE on Android 12 and above.
    flagMutableCompat = (Build.VERSION.SDK_INT >= 31 ? 33554432 : 0);
  }
}
