/*
 * Delivers metadata events through the ad-break gate of FilteredEventDispatcher. The allowed list
 * is empty, so no metadata type reaches listeners while an IMA DAI break is active. Outside such a
 * break, both handled types pass straight to dispatchNow.
 */
package app.player.events;

import android.os.Handler;

import java.util.Iterator;
import java.util.Set;

import app.event2.ConfigEvent;
import app.event2.EventMarker;
import app.event2.PlayerEvent;
import app.listeners.PlaylistListeners;
import events.MetadataEvent;

public final class MetadataEventDispatcher extends FilteredEventDispatcher {

    public MetadataEventDispatcher(Handler handler,
                                   PlaylistEventDispatcher playlistProducer,
                                   AdEventDispatcher adProducer) {
        // The superclass constructor registers this dispatcher with both producers, so those
        // producers must already exist.
        super(handler, playlistProducer, adProducer, new MetadataEvent[0]);
    }

    @Override
    final void dispatchNow(Enum type, Set listeners, PlayerEvent event) {
        MetadataEvent metadataEvent = (MetadataEvent) type;
        switch (metadataEvent) {
            case META: {
                // Fully qualified because the enum imported as MetadataEvent shares its simple
                // name with this event class.
                app.event2.MetadataEvent metadataEvent2 = (app.event2.MetadataEvent) event;
                for (Iterator iterator=listeners.iterator();iterator.hasNext();)
                {
                    EventMarker eventmarker = (EventMarker) iterator.next();
                    ((PlaylistListeners.PlaylistMuteListener) eventmarker).onMetadata(metadataEvent2);
                }
                break;
            }
            // Cue-parsed events go through PlaylistVolumeListener, a different interface from
            // META's, and are dropped during a DAI break just like META.
            case METADATA_CUE_PARSED: {
                ConfigEvent configEvent = (ConfigEvent) event;
                for (Iterator iterator=listeners.iterator();iterator.hasNext();)
                {
                    EventMarker eventmarker = (EventMarker) iterator.next();
                    ((PlaylistListeners.PlaylistVolumeListener) eventmarker).onMetadataCueParsed(configEvent);
                }
                break;
            }

        }



    }
}
