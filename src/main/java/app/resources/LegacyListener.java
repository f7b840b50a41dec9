/*
 * Deprecated callback pair signalling a start and a stop.
 */
package app.resources;

@Deprecated
public interface LegacyListener {
    void onStarted();

    void onStopped();
}
