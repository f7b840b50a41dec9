// Stand-in for the Cast framework's MediaQueue (the framework is not served by a registry; the
// repo's copies of its internals name it in this package): the receiver's queue of items.
package media.cast;

import com.google.android.gms.cast.MediaStatus;

public class MediaQueue {
    private final RemoteMediaClient client;

    MediaQueue(RemoteMediaClient client) {
        this.client = client;
    }

    /** The items in the queue the receiver last reported. */
    public int getItemCount() {
        MediaStatus status = client.getMediaStatus();
        return status != null ? status.getQueueItems().size() : 0;
    }
}
