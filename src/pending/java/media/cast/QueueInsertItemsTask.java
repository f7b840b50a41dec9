/*
 * Request that inserts items into the remote queue. The item array, the id to insert before, the
 * current item id, a play position and JSON are captured at construction and passed in that order
 * to queueInsertItems on execution.
 */
package media.cast;

import com.google.android.gms.cast.MediaQueueItem;

import org.json.JSONObject;

final class QueueInsertItemsTask extends MediaRequest {

    final RemoteMediaClient client;
    final int currentItemId;

    final JSONObject data;
    final int insertBeforeId;
    final MediaQueueItem[] items;
    final long playPosition;

    QueueInsertItemsTask(RemoteMediaClient remoteMediaClient, MediaQueueItem[] mediaQueueItemArr, int i, int i2, long j, JSONObject jSONObject) {
        super(remoteMediaClient, false);
        this.client = remoteMediaClient;
        this.items = mediaQueueItemArr;
        this.insertBeforeId = i;
        this.currentItemId = i2;
        this.playPosition = j;
        this.data = jSONObject;
    }

    @Override
    protected final void doExecute() {
        RemoteMediaClient.getMediaChannel(this.client).queueInsertItems(this.getChannel(), this.items, this.insertBeforeId, this.currentItemId, this.playPosition, this.data);
    }
}
