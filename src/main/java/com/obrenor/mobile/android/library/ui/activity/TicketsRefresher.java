package com.obrenor.mobile.android.library.ui.activity;

/** Redraws the tickets every few minutes while the screen is in front (message 101, dropped on pause). */
final class TicketsRefresher {
    static final long INTERVAL = 5 * 60 * 1000L;
    private final MyTicketsActivity activity;

    TicketsRefresher(MyTicketsActivity activity, byte unused) {
        this.activity = activity;
        activity.handler.sendEmptyMessageDelayed(101, INTERVAL);
    }

    void cancel() {
        activity.handler.removeMessages(101);
    }
}
