package util;

import android.os.StrictMode;

import java.util.concurrent.Callable;

/** Runs a callable with disk reads and writes allowed on the calling thread, then restores the thread's policy. */
public final class CallableHelper {
    private CallableHelper() {}

    public static <T> T execute(Callable<T> callable) throws Exception {
        StrictMode.ThreadPolicy old = StrictMode.getThreadPolicy();
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder(old).permitDiskReads().permitDiskWrites().build());
        try {
            return callable.call();
        } finally {
            StrictMode.setThreadPolicy(old);
        }
    }
}
