/*
 * Each method passes straight to android.util.Log at the same level, and String.valueOf turns a
 * null message into the text null first.
 */
package com.dranotix.presencesdk.util;

/**
 * The SDK's log, written to the platform log.
 */
public final class Log {

    private Log() {
    }

    public static void d(String tag, String message) {
        android.util.Log.d(tag, String.valueOf(message));
    }

    public static void i(String tag, String message) {
        android.util.Log.i(tag, String.valueOf(message));
    }

    public static void e(String tag, String message) {
        android.util.Log.e(tag, String.valueOf(message));
    }

    /**
     * The throwable's stack trace is logged after the message.
     */
    public static void e(String tag, String message, Throwable error) {
        android.util.Log.e(tag, String.valueOf(message), error);
    }
}
