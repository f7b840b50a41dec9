/*
 * Lets callers read the active media provider and subscribe to be told when it changes.
 */
package app.provider;

import app.mediaprovider.MediaProvider;

public interface ActiveProviderSource {
    void addListener(ProviderListener l);
    void removeListener(ProviderListener l);
    MediaProvider getActiveProvider();

    interface ProviderListener {
        void onActiveProviderChanged(MediaProvider mediaProvider);
    }
}
