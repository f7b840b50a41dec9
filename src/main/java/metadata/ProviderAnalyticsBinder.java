/*
 * Keeps one analytics listener attached to whichever media provider is active, detaching it from
 * the previous provider on every change.
 */
package metadata;

import com.google.android.exoplayer2.analytics.AnalyticsListener;

import app.mediaprovider.MediaProvider;
import app.provider.ActiveProviderSource;

public final class ProviderAnalyticsBinder implements ActiveProviderSource.ProviderListener {
    public ActiveProviderSource provider;
    public MediaProvider currentProvider;
    /**
     * Read only when the provider changes, so assigning a new value affects the next switch, not
     * the current provider.
     */
    public AnalyticsListener listener;

    public ProviderAnalyticsBinder(ActiveProviderSource activeProviderSource) {
        provider = activeProviderSource;
        activeProviderSource.addListener(this);
    }

    // Moves the analytics listener from the previous provider to the new one
    @Override
    public final void onActiveProviderChanged(MediaProvider mediaProvider) {
        // Skipped on the first change, before any provider has been seen.
        if (currentProvider != null) {
            currentProvider.getSessionInfo().setAnalyticsListener(null);
        }
        currentProvider = mediaProvider;
        currentProvider.getSessionInfo().setAnalyticsListener(listener);
    }
}
