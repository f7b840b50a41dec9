/*
 * Request that loads an array of queue items with optional JSON. Execution passes them to the
 * media channel's loadMedia; every other argument is a constant, so only the items and the data
 * differ between requests.
 */
package media.cast;

import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.internal.zzan;

import org.json.JSONObject;

final class LoadMediaTask extends MediaRequest {

    final RemoteMediaClient client;

    final JSONObject data;
    final MediaQueueItem[] items;

    LoadMediaTask(RemoteMediaClient remoteMediaClient, MediaQueueItem[] mediaQueueItemArr, JSONObject jSONObject) {
        super(remoteMediaClient, false);
        this.client = remoteMediaClient;
        this.items = mediaQueueItemArr;
        this.data = jSONObject;
    }

    @Override
    protected final void doExecute() throws zzan {
        RemoteMediaClient.getMediaChannel(this.client).loadMedia(this.getChannel(), 0, -1L, this.items, 0, false, null, this.data);
    }
}
