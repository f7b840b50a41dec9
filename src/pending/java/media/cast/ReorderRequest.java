/*
 * Moves one queue item to a new position. It finds the item's current index, checks the target,
 * then asks the cast channel to insert the item's id before the id now at the target slot. A
 * negative target or an unchanged position finishes at once with a status result and sends
 * nothing. Both lookups read the client's media queue first and fall back to the media status.
 */
package media.cast;

import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.internal.zzan;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.Preconditions;

import java.util.Locale;

import org.json.JSONObject;

final class ReorderRequest extends MediaRequest {
   final RemoteMediaClient client15;
   final int itemId;
   final int newIndex;
   final JSONObject json;

   @Override
   protected final void doExecute() throws zzan {
      int currentIndex;
      findIndex: {
         RemoteMediaClient remoteClient = this.client15;
         int id = this.itemId;
         // Must run on the main thread; otherwise the precondition check throws.
         Preconditions.checkMainThread("Must be called from the main thread.");
         currentIndex = remoteClient.getMediaQueue().indexOfItemId(id);
         if (currentIndex == -1) {
            // When the queue lacks the id, the status and every scanned item must be non-null or
            // checkNotNull throws; finding no match leaves -1.
            MediaStatus status = Preconditions.checkNotNull(remoteClient.getMediaStatus());

            for(int i = 0; i < status.getQueueItemCount(); ++i) {
               if (Preconditions.checkNotNull(status.getQueueItem(i)).getItemId() == id) {
                  currentIndex = i;
                  break findIndex;
               }
            }

            currentIndex = -1;
         }
      }

      int targetIndex = this.newIndex;
      if (targetIndex < 0) {
         Status invalidStatus = new Status(2001, String.format(Locale.ROOT, "Invalid request: Invalid newIndex %d.", this.newIndex));
         this.setResult(new StatusResult(this, invalidStatus));
      } else if (currentIndex == targetIndex) {
         Status unchangedStatus = new Status(0);
         this.setResult(new StatusResult(this, unchangedStatus));
      } else {
         // When moving forward the item is inserted before the one after the target slot.
         if (targetIndex > currentIndex) {
            // Example: moving from index 1 to 3 looks up the id at index 4, while moving from 3 to
            // 1 keeps index 1, so the item lands before the one currently there.
            targetIndex = this.newIndex + 1;
         }

         RemoteMediaClient remoteClient = this.client15;
         Preconditions.checkMainThread("Must be called from the main thread.");
         int insertBeforeId = remoteClient.getMediaQueue().itemIdAtIndex(targetIndex);
         // A returned id of 0 is treated as no entry at that index, so the status is tried next;
         // if it has none either, 0 is sent as the insert-before id.
         if (insertBeforeId == 0) {
            MediaStatus status = remoteClient.getMediaStatus();
            insertBeforeId = 0;
            if (status != null) {
               MediaQueueItem item = status.getQueueItem(targetIndex);
               insertBeforeId = 0;
               if (item != null) {
                  insertBeforeId = item.getItemId();
               }
            }
         }

         RemoteMediaClient.getCastChannel(this.client15).insertItems(this.getChannel(), new int[]{this.itemId}, insertBeforeId, this.json);
      }

   }

   ReorderRequest(RemoteMediaClient client, int itemId, int newIndex, JSONObject json) {
      super(client, false);
      this.client15 = client;
      this.itemId = itemId;
      this.newIndex = newIndex;
      this.json = json;
   }
}
