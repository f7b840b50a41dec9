package com.obrenor.app;

/** Hears how a long web service request (a market download) goes, on the thread that runs it. */
public interface ApiCallback {
    void onSuccess(Object result);

    void onFailure(Throwable error);

    void onProgress(ProgressState progress);

    void onFinish();
}
