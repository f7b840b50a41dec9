/*
 * Runs one entitlement check shared by all listeners and caches its boolean result. The state
 * moves from UNSTARTED to PENDING on the first addListener, which starts an EntitlementChecker,
 * and to COMPLETE when onResult arrives. Listeners added while pending get the result when it
 * arrives; those added after completion get the cached value. Every delivery is posted to the
 * handler, so no callback runs inside addListener or onResult. PrivateLifecycleObserverIec clears
 * the static instance on destroy.
 */
package com.jwplayer.ima;

import android.os.Handler;

import androidx.lifecycle.Lifecycle;

import ads.EntitlementCallback;
import ads.EntitlementChecker;

import adloader.AdRequestFactory;
import ima.ImaAdsConfig;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class ImaSdkLoader implements EntitlementCallback {
    static ImaSdkLoader instance;

    /**
     * A set, so a listener added twice while pending is notified once; copy-on-write iteration in
     * onResult tolerates concurrent additions.
     */
    private final Set<EntitlementCallback> listeners = new CopyOnWriteArraySet<>();

    private final Handler handler;

    private final ImaAdsConfig requestFactory;

    private final AdRequestFactory settingsProvider;

    private final String adTagUrl;

    private final PrivateLifecycleObserverIec lifecycleObserver;

    private ImaSdkLoader.LoadState state = ImaSdkLoader.LoadState.UNSTARTED;

    /**
     * Stays false until a result arrives.
     */
    private boolean lastResult = false;

    ImaSdkLoader(
            Lifecycle lifecycle,
            Handler handler,
            ImaAdsConfig requestFactory,
            AdRequestFactory settingsProvider,
            String adTagUrl
            ) {
        this.handler = handler;
        this.requestFactory = requestFactory;
        this.settingsProvider = settingsProvider;
        this.adTagUrl = adTagUrl;

        lifecycleObserver = new PrivateLifecycleObserverIec(lifecycle, this);
    }

    private void notifyListenerImmediately(EntitlementCallback listener) {
        listener.onResult(lastResult);
    }

    @Override
    public final void onResult(boolean eligible) {
        // Listeners are kept after notification, so a later onResult notifies them again.
        lastResult = eligible;
        state = ImaSdkLoader.LoadState.COMPLETE;
        for (EntitlementCallback listener : listeners) {
            handler.post(() -> notifyListenerImmediately(listener));
        }
    }

    public final void addListener(EntitlementCallback listener) {
        switch (state) {
            case UNSTARTED:
                state = ImaSdkLoader.LoadState.PENDING;
                listeners.add(listener);
                EntitlementChecker entitlementChecker =
                        new EntitlementChecker(this.requestFactory, this, this.adTagUrl);
                entitlementChecker.execute();
                break;
            case PENDING:
                listeners.add(listener);
                break;
            case COMPLETE:
                // A late listener is not stored; it only gets the cached result.
                handler.post(() -> notifyListenerPosted(listener));
                break;
        }
    }

    private void notifyListenerPosted(EntitlementCallback listener) {
        listener.onResult(lastResult);
    }

    enum LoadState {
        UNSTARTED, PENDING, COMPLETE
    }
}
