/*
 * Request that loads an item array into the remote queue starting at startIndex, with optional
 * JSON. On execution it hands these to the media channel's queueLoadItems, with constants for the
 * remaining arguments.
 */
package media.cast;

import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.internal.zzan;

import org.json.JSONObject;

final class QueueLoadTask extends MediaRequest {

    final RemoteMediaClient client;

    final JSONObject data;
    final MediaQueueItem[] items;
    final int startIndex;

    QueueLoadTask(RemoteMediaClient remoteMediaClient, MediaQueueItem[] mediaQueueItemArr, int i, JSONObject jSONObject) {
        super(remoteMediaClient, false);
        this.client = remoteMediaClient;
        this.items = mediaQueueItemArr;
        this.startIndex = i;
        this.data = jSONObject;
    }

    @Override
    protected final void doExecute() throws zzan {
        RemoteMediaClient.getMediaChannel(this.client).queueLoadItems(this.getChannel(), this.items, this.startIndex, 0, -1, -1L, this.data);
    }
}
