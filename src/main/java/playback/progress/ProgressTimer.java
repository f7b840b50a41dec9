/*
 * On each CountDownTimer tick, forwards the playback position and duration to an ad event reporter
 * after converting them from milliseconds to seconds. onFinish does nothing.
 */
package playback.progress;

import android.os.CountDownTimer;

import ads.AdEventReporter;

import playback.PlaybackPosition;

public final class ProgressTimer extends CountDownTimer {

    private final PlaybackPosition position;
    private final AdEventReporter listener;

    // Effectively never finishes; reports progress every 100 ms.
    public ProgressTimer(PlaybackPosition position, AdEventReporter listener) {
        super(Long.MAX_VALUE, 100);
        this.position = position;
        this.listener = listener;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // Example: 2500 ms becomes 2.5 seconds.
        double position = (double) this.position.getPosition() / 1000.0d;
        double duration = (double) this.position.getDuration() / 1000.0d;
        listener.reportProgress(position, duration);
    }

    @Override
    public final void onFinish() {
    }
}
