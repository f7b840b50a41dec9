/*
 * Tracks which provider in a fixed list is active, and lets script in a WebView switch it by id.
 * The first provider in the list is active until script calls setActiveProvider. Registering the
 * JavaScript bridge and notifying listeners are both posted to the given handler. Listeners
 * therefore run on that handler's thread, not on the thread that calls setActiveProvider.
 */
package app.provider;

import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import app.mediaprovider.MediaProvider;

import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Class responsible for detecting the currently active provider, and notifying registered listeners.
 */
public final class ActiveProviderTracker implements ActiveProviderSource {
    private final List<MediaProvider> providers;
    /**
     * A copy-on-write set lets listeners be added or removed while notifyListeners iterates, and a
     * listener added twice is held only once.
     */
    private final CopyOnWriteArraySet<ProviderListener> listeners = new CopyOnWriteArraySet<>();
    private MediaProvider activeProvider;
    private final Handler handler;

    public ActiveProviderTracker(List<MediaProvider> providers, Handler handler, WebView jwpController) {
        this.providers = providers;
        this.handler = handler;

        // The first provider is the default; an empty list makes this throw.
        activeProvider = providers.get(0);

        // Because registration is posted to the handler, script can reach the tracker as
        // activeProviderTracker only after the posted task has run.
        handler.post(() -> registerJsInterface(jwpController));
    }

    private void registerJsInterface(WebView jwpController) {
        jwpController.addJavascriptInterface(this, "activeProviderTracker");
    }

    private void notifyListeners() {
        for (ActiveProviderSource.ProviderListener listener : listeners) {
            listener.onActiveProviderChanged(activeProvider);
        }
    }

    @Override
    public final void removeListener(ProviderListener listener) {
        listeners.remove(listener);
    }

    @Override
    public final void addListener(ProviderListener listener) {
        listeners.add(listener);
    }

    /**
     * Javascript interface method to set the active provider
     * @param providerId the id of the active provider
     */
    @JavascriptInterface
    public final void setActiveProvider(String providerId) {
        // The scan does not stop at the first match, so if ids repeat, the last match wins. An
        // unknown or null id leaves the active provider unchanged.
        for (MediaProvider provider : providers) {
            String id = provider.getProviderId();
            if (id != null && id.equals(providerId)) {
                activeProvider = provider;
            }
        }

        // Listeners are notified even when no id matched, and they receive whichever provider is
        // active when the posted task runs.
        handler.post(this::notifyListeners);
    }

    @Override
    public final MediaProvider getActiveProvider() {
        return this.activeProvider;
    }
}
