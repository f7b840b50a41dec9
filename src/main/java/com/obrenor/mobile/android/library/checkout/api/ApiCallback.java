package com.obrenor.mobile.android.library.checkout.api;

/** Gets the answer of a checkout service request, on the main thread. */
public interface ApiCallback<T> {
    void onSuccess(T result);

    /** The service's own errors arrive as {@link com.obrenor.app.ApiException}, others as they were thrown. */
    void onFailure(Throwable error);
}
