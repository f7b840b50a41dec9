package app.player.events;

import android.os.Handler;

import java.util.Iterator;
import java.util.Set;

import app.event2.ConfigEvent;
import app.event2.EventMarker;
import event2.PlayerEvent;
import app.listeners.PlaylistListeners;
import events.MetadataEvent2;

/**
 * Passes an empty allowed list, so META and METADATA_CUE_PARSED are both dropped for the whole of
 * an IMA DAI ad break and delivered otherwise.
 */
public final class MetadataEventDispatcher extends FilteredEventDispatcher {

    public MetadataEventDispatcher(Handler handler,
                                   PlaylistEventDispatcher playlistProducer,
                                   AdEventDispatcher adProducer) {
        super(handler, playlistProducer, adProducer, new MetadataEvent2[0]);
    }

    @Override
    final void dispatchNow(Enum type, Set listeners, PlayerEvent event) {
        MetadataEvent2 metadataEvent = (MetadataEvent2) type;
        switch (metadataEvent) {
            case META: {
                event2.MetadataEvent metadataEvent2 = (event2.MetadataEvent) event;
                for (Iterator iterator=listeners.iterator();iterator.hasNext();)
                {
                    EventMarker eventmarker = (EventMarker) iterator.next();
                    ((PlaylistListeners.PlaylistMuteListener) eventmarker).onMetadata(metadataEvent2);
                }
                break;
            }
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
