/*
 * Keeps a MediaQueue's local state in step with remote queue events: the ordered itemIds, the
 * id-to-index map, the item cache and the set of evicted ids. Most handlers map ids to positions
 * through indexMap, edit itemIds between beginUpdate and endUpdate, then fire a specific
 * notification followed by notifyListeners. If an event names an id that the index map does not
 * know, the handler stops and calls reload instead.
 */
package media.cast;

import com.google.android.gms.cast.MediaQueueItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import androidx.annotation.Keep;
import app.cast.CastUtils;

@Keep
public final class MediaQueueCallbacks extends RemoteMediaClient.RemoteClientCallback {

    final MediaQueue queue;

    @Override
    public final void onStatusUpdated() {
        long version = MediaQueue.getVersion(this.queue);
        if (version != this.queue.version) {
            MediaQueue mediaQueue = this.queue;
            mediaQueue.version = version;
            mediaQueue.notifyChanged();
            // A version of zero is recorded and announced but never reloaded; going from 5 to 0,
            // for example, fires only notifyChanged.
            if (this.queue.version != 0) {
                this.queue.reload();
            }
        }
    }

    @Override
    public final void onQueueItemIdsReceived(int[] iArr) {
        List<Integer> list = CastUtils.toList(iArr);
        if (!this.queue.itemIds.equals(list)) {
            MediaQueue.beginUpdate(this.queue);
            // evictAll reports each entry as evicted, and QueueItemCache adds those ids to
            // removedIds, so the clear on the next line must come after it to discard them.
            this.queue.itemCache.evictAll();
            this.queue.removedIds.clear();
            this.queue.itemIds = list;
            MediaQueue.endUpdate(this.queue);
            MediaQueue.notifyItemIdsChanged(this.queue);
            MediaQueue.notifyListeners(this.queue);
        }
    }

    @Override
    public final void onQueueItemsInserted(int[] iArr, int i) {
        int length = iArr.length;
        // An insert-before id of zero appends to the end. With ids [10,20,30], inserting [40,41]
        // before 20 resolves to index 1, gives [10,40,41,20,30] and calls notifyItemsInserted(1,
        // 2).
        int size = i == 0 ? this.queue.itemIds.size() : this.queue.indexMap.get(i, -1);
        if (size == -1) {
            this.queue.reload();
            return;
        }
        MediaQueue.beginUpdate(this.queue);
        this.queue.itemIds.addAll(size, CastUtils.toList(iArr));
        MediaQueue.endUpdate(this.queue);
        MediaQueue.notifyItemsInserted(this.queue, size, length);
        MediaQueue.notifyListeners(this.queue);
    }

    @Override
    public final void onQueueItemsReceived(MediaQueueItem[] mediaQueueItemArr) {
        HashSet hashSet = new HashSet();
        // Cleared first so that removedIds afterwards holds only the ids evicted by this batch's
        // put calls.
        this.queue.removedIds.clear();
        for (MediaQueueItem mediaQueueItem : mediaQueueItemArr) {
            int itemId = mediaQueueItem.getItemId();
            this.queue.itemCache.put(itemId, mediaQueueItem);
            int i = this.queue.indexMap.get(itemId, -1);
            // Items cached before an unknown id is reached stay in the cache when the handler
            // falls back to reload.
            if (i == -1) {
                this.queue.reload();
                return;
            }
            hashSet.add(i);
        }
        // Ids evicted by the puts are reported as updated too; caching items at indexes 1 and 2
        // that evicts the id at index 0 notifies [0, 1, 2].
        for (Integer num : this.queue.removedIds) {
            int i2 = this.queue.indexMap.get(num.intValue(), -1);
            if (i2 != -1) {
                hashSet.add(i2);
            }
        }
        this.queue.removedIds.clear();
        ArrayList arrayList = new ArrayList(hashSet);
        Collections.sort(arrayList);
        MediaQueue.beginUpdate(this.queue);
        MediaQueue.notifyItemsUpdated(this.queue, CastUtils.toIntArray(arrayList));
        MediaQueue.notifyListeners(this.queue);
    }

    @Override
    public final void onQueueItemsRemoved(int[] iArr) {
        ArrayList arrayList = new ArrayList();
        for (int i : iArr) {
            // remove is not an eviction, so QueueItemCache does not add these ids to removedIds.
            this.queue.itemCache.remove(i);
            int i2 = this.queue.indexMap.get(i, -1);
            if (i2 == -1) {
                this.queue.reload();
                return;
            }
            this.queue.indexMap.delete(i);
            arrayList.add(i2);
        }
        // The notification carries the sorted old indexes; an empty id array changes nothing and
        // fires nothing.
        if (!arrayList.isEmpty()) {
            Collections.sort(arrayList);
            MediaQueue.beginUpdate(this.queue);
            this.queue.itemIds.removeAll(CastUtils.toList(iArr));
            MediaQueue.endUpdate(this.queue);
            MediaQueue.notifyItemsRemoved(this.queue, CastUtils.toIntArray(arrayList));
            MediaQueue.notifyListeners(this.queue);
        }
    }

    @Override
    public final void onQueueItemsReordered(List<Integer> list, List<Integer> list2, int i) {
        ArrayList arrayList = new ArrayList();
        int i2;
        // The first list becomes the whole new itemIds and the second names the moved ids. i is an
        // id resolved to a target index, and zero means the end.
        if (i == 0) {
            i2 = this.queue.itemIds.size();
        } else if (list2.isEmpty()) {
            MediaQueue.getLogger(this.queue).log("Received a Queue Reordered message with an empty reordered items IDs list.");
            i2 = -1;
        } else {
            i2 = this.queue.indexMap.get(i, -1);
            // An unknown target id falls back to the current index of the first moved id.
            if (i2 == -1) {
                i2 = this.queue.indexMap.get(list2.get(0).intValue(), -1);
            }
        }
        // Indexes are read before itemIds is replaced, so they are old positions; moving [30]
        // before 10 in [10,20,30] gives indexes [2] and target 0.
        for (Integer next : list2) {
            int i3 = this.queue.indexMap.get(next.intValue(), -1);
            if (i3 == -1) {
                this.queue.reload();
                return;
            }
            arrayList.add(i3);
        }
        MediaQueue.beginUpdate(this.queue);
        this.queue.itemIds = list;
        MediaQueue.endUpdate(this.queue);
        MediaQueue.notifyItemsReordered(this.queue, arrayList, i2);
        MediaQueue.notifyListeners(this.queue);
    }

    @Override
    public final void onQueueItemsUpdated(int[] iArr) {
        ArrayList arrayList = new ArrayList();
        for (int i : iArr) {
            // The stale copy is dropped from the cache, and the item's position is announced as
            // updated.
            this.queue.itemCache.remove(i);
            int i2 = this.queue.indexMap.get(i, -1);
            if (i2 == -1) {
                this.queue.reload();
                return;
            }
            arrayList.add(i2);
        }
        Collections.sort(arrayList);
        MediaQueue.beginUpdate(this.queue);
        MediaQueue.notifyItemsUpdated(this.queue, CastUtils.toIntArray(arrayList));
        MediaQueue.notifyListeners(this.queue);
    }

    @Override
    public final void onQueueChanged() {
        this.queue.reload();
    }

    public MediaQueueCallbacks(MediaQueue mediaQueue) {
        this.queue = mediaQueue;
    }
}
