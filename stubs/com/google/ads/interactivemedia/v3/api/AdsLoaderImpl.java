// Stand-in for the IMA SDK (an ad service; not served by a registry here): fetches ad tags away
// from the main thread and hands the loaded manager, or the error, to the listeners on it.
package com.google.ads.interactivemedia.v3.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

final class AdsLoaderImpl implements AdsLoader {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Context context;
    private final ImaSdkSettings settings;
    private final AdDisplayContainer display;
    private final StreamDisplayContainer streamDisplay;
    private final List<AdErrorEvent.AdErrorListener> errorListeners = new CopyOnWriteArrayList<>();
    private final List<AdsLoadedListener> loadedListeners = new CopyOnWriteArrayList<>();
    private final List<AdsManagerImpl> managers = new CopyOnWriteArrayList<>();
    private StreamManagerImpl stream;
    private boolean released;

    AdsLoaderImpl(Context context, ImaSdkSettings settings, AdDisplayContainer display,
                  StreamDisplayContainer streamDisplay) {
        this.context = context;
        this.settings = settings != null ? settings : new ImaSdkSettings();
        this.display = display;
        this.streamDisplay = streamDisplay;
    }

    @Override
    public void requestAds(AdsRequest request) {
        String url = request.getAdTagUrl();
        if (display == null || url == null || url.isEmpty()) {
            main.post(() -> fireError(new AdError(AdError.AdErrorType.LOAD, AdError.AdErrorCode.INVALID_ARGUMENTS,
                    "An ads request needs an ad tag and a display container")));
            return;
        }
        new Thread(() -> {
            try {
                AdResponses.Response response = AdResponses.read(url, settings.getMaxRedirects());
                main.post(() -> {
                    if (released) {
                        return;
                    }
                    // Of the settings only getMaxRedirects reaches the manager, so
                    // getAutoPlayAdBreaks changes nothing in this stub. In the real SDK, with that
                    // setting false, each ad break waits: it fires AD_BREAK_READY and plays only
                    // once the app calls start().
                    AdsManagerImpl manager = new AdsManagerImpl(display.getPlayer(),
                            request.getContentProgressProvider(), settings.getMaxRedirects(), response);
                    managers.add(manager);
                    AdsManagerLoadedEvent event = new AdsManagerLoadedEvent(manager, null);
                    for (AdsLoadedListener listener : loadedListeners) {
                        listener.onAdsManagerLoaded(event);
                    }
                });
            } catch (AdError error) {
                main.post(() -> fireError(error));
            }
        }, "ad-request").start();
    }

    @Override
    public String requestStream(StreamRequest request) {
        if (streamDisplay == null || request == null) {
            main.post(() -> fireError(new AdError(AdError.AdErrorType.LOAD, AdError.AdErrorCode.INVALID_ARGUMENTS,
                    "A stream request needs a stream display container")));
            return "";
        }
        String requestId = Integer.toHexString(System.identityHashCode(request));
        new Thread(() -> {
            try {
                StreamManagerImpl manager = StreamManagerImpl.request(ImaSdkFactory.streamServer, request, streamDisplay);
                main.post(() -> {
                    if (released) {
                        return;
                    }
                    stream = manager;
                    AdsManagerLoadedEvent event = new AdsManagerLoadedEvent(null, manager);
                    for (AdsLoadedListener listener : loadedListeners) {
                        listener.onAdsManagerLoaded(event);
                    }
                });
            } catch (AdError error) {
                main.post(() -> fireError(error));
            }
        }, "stream-request").start();
        return requestId;
    }

    @Override
    public void contentComplete() {
        for (AdsManagerImpl manager : managers) {
            manager.contentComplete();
        }
        if (stream != null) {
            stream.contentComplete();
        }
    }

    @Override
    public void release() {
        released = true;
        errorListeners.clear();
        loadedListeners.clear();
    }

    private void fireError(AdError error) {
        if (released) {
            return;
        }
        AdErrorEvent event = new AdErrorEvent(error);
        for (AdErrorEvent.AdErrorListener listener : errorListeners) {
            listener.onAdError(event);
        }
    }

    @Override
    public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) {
        errorListeners.add(listener);
    }

    @Override
    public void removeAdErrorListener(AdErrorEvent.AdErrorListener listener) {
        errorListeners.remove(listener);
    }

    @Override
    public void addAdsLoadedListener(AdsLoadedListener listener) {
        loadedListeners.add(listener);
    }

    @Override
    public void removeAdsLoadedListener(AdsLoadedListener listener) {
        loadedListeners.remove(listener);
    }
}
