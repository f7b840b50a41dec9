package com.obrenor.mobile.android.library.checkout.timer;

/** Follows the hold timer of the cart: the time left, then its end. */
public interface TimerCallback {
    /** The time left on the hold, as "m:ss". */
    void updateTimer(String timeLeft);

    void onTimerExpired();
}
