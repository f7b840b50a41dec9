// Stand-in for the secure-entry library's clock (not served by a registry here), which keeps the device's
// time in step for rotating entry barcodes. There is no time server here: sync() takes the device's clock
// as the reference and records when it was last synced.
package secureentry;

import android.content.Context;

public class SecureEntryClock {
  private final Context context;
  private long lastSync;

  public SecureEntryClock(Context context) {
    this.context = context.getApplicationContext();
  }

  /** Brings the clock in step before rotating barcodes are shown. */
  public synchronized void sync() {
    lastSync = System.currentTimeMillis();
  }

  /** When the clock was last synced (0 before the first sync). */
  public synchronized long getLastSync() {
    return lastSync;
  }
}
