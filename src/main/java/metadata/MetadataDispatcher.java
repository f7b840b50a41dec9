/*
 * Wraps each list of in-stream event messages in a single event tied to the player API, and passes
 * it to every registered listener.
 */
package metadata;

import com.google.android.exoplayer2.metadata.emsg.EventMessage;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import app.event2.EventMessageEvent;
import app.listeners.PlaylistListeners.PlaylistItemsListener;

public final class MetadataDispatcher implements com.jwplayer.pub.api.PlayerApi.PluginListener {
    public Set<PlaylistItemsListener> listeners = new CopyOnWriteArraySet<>();
    private com.jwplayer.pub.api.PlayerApi player;

    public final void dispatchMetadata(List<EventMessage> messages) {
        // Notify listeners of the event messages
        EventMessageEvent event = new EventMessageEvent(player, messages);
        for (PlaylistItemsListener listener : listeners) {
            listener.onEventMessage(event);
        }
    }

    @Override
    public final void n0(com.jwplayer.pub.api.PlayerApi api) {
        player = api;
    }
}
