/*
 * Caches queue items by item id in an LruCache bounded by maxSize. Every id pushed out by eviction
 * is recorded in the owning MediaQueue's removedIds.
 */
package media.cast;

import android.util.LruCache;

import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.common.internal.Preconditions;

final class QueueItemCache extends LruCache<Integer, MediaQueueItem> {

    final MediaQueue queue;

    QueueItemCache(MediaQueue mediaQueue, int maxSize) {
        super(maxSize);
        this.queue = mediaQueue;
    }

    @Override
    protected final void entryRemoved(boolean evicted, Integer itemId, MediaQueueItem oldItem, MediaQueueItem newItem) {
        // Explicit remove calls and value replacements arrive with evicted false, so they are not
        // recorded.
        if (!evicted) {
            return;
        }
        // Evicted items are remembered so their positions can be refreshed later
        Preconditions.checkNotNull(this.queue.removedIds);
        this.queue.removedIds.add(itemId);
    }
}
