/*
 * Request that sends one queue item, the id to insert before, a play position and JSON through the
 * media channel's array-based queueLoadItems call.
 */
package media.cast;

import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.internal.zzan;

import org.json.JSONObject;

final class QueueInsertSingleItemTask extends MediaRequest {

    final RemoteMediaClient client;

    final JSONObject data;
    final int insertBeforeId;
    final MediaQueueItem item;
    final long playPosition;

    QueueInsertSingleItemTask(RemoteMediaClient remoteMediaClient, MediaQueueItem mediaQueueItem, int i, long j, JSONObject jSONObject) {
        super(remoteMediaClient, false);
        this.client = remoteMediaClient;
        this.item = mediaQueueItem;
        this.insertBeforeId = i;
        this.playPosition = j;
        this.data = jSONObject;
    }

    @Override
    protected final void doExecute() throws zzan {
        // The single item is wrapped in a one-element array because the channel call takes an
        // array; the two integer arguments after the id are fixed at zero.
        MediaQueueItem[] mediaQueueItemArr = {this.item};
        RemoteMediaClient.getMediaChannel(this.client).queueLoadItems(this.getChannel(), mediaQueueItemArr, this.insertBeforeId, 0, 0, this.playPosition, this.data);
    }
}
