package app.cast;

import android.os.Bundle;

import tasks.TaskCompletionSource;

/**
 * Completes a {@link TaskCompletionSource} with the {@link Bundle} received from the remote call.
 */
final class BundleResultCallback extends BundleCallbackStub {

    final TaskCompletionSource callback;

    BundleResultCallback(CastApi api, TaskCompletionSource callback) {
        this.callback = callback;
    }

    @Override
    public final void onBundleResult(Bundle result) {
        // Hands the received Bundle to the task source unchanged.
        this.callback.c(result);
    }
}
