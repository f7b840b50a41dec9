package app.cast;

import android.os.Bundle;

import tasks.TaskCompletionSource;

/**
 * Completes a {@link TaskCompletionSource} with the {@link Bundle} received from the remote call.
 */
final class BundleDataCallback extends BundleCallbackStub {

    final TaskCompletionSource callback;

    BundleDataCallback(CastApi api, TaskCompletionSource callback) {
        this.callback = callback;
    }

    @Override
    public final void onBundleResult(Bundle result) {
        // The received Bundle becomes the task's result without any checks.
        this.callback.c(result);
    }
}
