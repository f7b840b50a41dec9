package com.obrenor.mobile.android.library.checkout.api;

/** A request on its way; once cancelled its answer is dropped. */
public final class ApiRequest {
    private volatile boolean cancelled;

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
