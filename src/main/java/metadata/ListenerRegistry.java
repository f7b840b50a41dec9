/*
 * A shared, mutable set of load listeners that CueScheduler notifies of date-range cues.
 */
package metadata;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import app.listeners.PlaylistListeners.PlaylistLoadListener;

public final class ListenerRegistry {
    public Set<PlaylistLoadListener> listeners = new CopyOnWriteArraySet<>();
}
