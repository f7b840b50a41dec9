package app.cast;

import android.os.Bundle;

import tasks.TaskCompletionSource;

/**
 * Completes a {@link TaskCompletionSource} with the {@link Bundle} received from the remote call.
 */
final class BundleStatusCallback extends BundleCallbackStub {

    final TaskCompletionSource callback;

    BundleStatusCallback(CastApi api, TaskCompletionSource callback) {
        this.callback = callback;
    }

    @Override
    public final void onBundleResult(Bundle result) {
        // Completes the task with the Bundle exactly as read from the parcel.
        this.callback.c(result);
    }
}
