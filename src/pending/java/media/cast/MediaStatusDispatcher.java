/*
 * Receives media channel events and relays each one to the client's media listeners and registered
 * callbacks, telling listeners first wherever both are told. Status and ad break updates first
 * refresh the current media status from the client's helper. A status update also updates the
 * client's progress timers before anyone is notified, so receivers see fresh data. Item, error,
 * queue and reset events go only to the callbacks, with their arguments unchanged. The helper
 * given to the constructor is not kept and is fetched from the client each time.
 */
package media.cast;

import com.google.android.gms.cast.AdBreakInfo;
import com.google.android.gms.cast.MediaError;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.MediaStatus;

import app.cast.MediaChannelCallbacks;

import java.util.Iterator;
import java.util.List;

final class MediaStatusDispatcher implements MediaChannelCallbacks {
   final RemoteMediaClient client;

   /**
    * Does nothing without a helper or a current status. Otherwise it hands the helper's item ids
    * for that status to the status's A2() object. When media info exists, it also hands the
    * helper's ad breaks to that info's q2() object; missing media info leaves only the ids
    * applied.
    */
   private final void updateStatus() {
      if (RemoteMediaClient.getMediaHelper(this.client) != null) {
         MediaStatus status = this.client.getMediaStatus();
         if (status != null) {
            status.A2().f(RemoteMediaClient.getMediaHelper(this.client).getItemIds(status));
            List<AdBreakInfo> adBreaks = RemoteMediaClient.getMediaHelper(this.client).getAdBreaks(status);
            MediaInfo info = this.client.getMediaInfo();
            if (info != null) {
               info.q2().b(adBreaks);
            }
         }
      }

   }

   @Override
   public final void onStatusUpdated() {
      // Refreshing first lets listeners read the updated status; the client's progress timers are
      // then updated, also before any notification.
      this.updateStatus();
      RemoteMediaClient.updateProgressTimers(this.client);
      Iterator<RemoteMediaClient.MediaListener> listeners = ((List<RemoteMediaClient.MediaListener>) RemoteMediaClient.getMediaListeners(this.client)).iterator();

      while(listeners.hasNext()) {
         RemoteMediaClient.MediaListener listener = listeners.next();
         listener.onStatusUpdated();
      }

      // Callbacks are told only after every media listener has returned.
      Iterator<RemoteMediaClient.RemoteClientCallback> callbacks = this.client.callbacks.iterator();

      while(callbacks.hasNext()) {
         RemoteMediaClient.RemoteClientCallback callback = callbacks.next();
         callback.onStatusUpdated();
      }

   }

   @Override
   public final void onItemsStatusChanged(int[] itemIds, int status) {
      // The item ids and the status code pass unchanged to each callback in list order.
      Iterator<RemoteMediaClient.RemoteClientCallback> callbacks = this.client.callbacks.iterator();

      while(callbacks.hasNext()) {
         RemoteMediaClient.RemoteClientCallback callback = callbacks.next();
         callback.onItemsStatusChanged(itemIds, status);
      }

   }

   @Override
   public final void onItemsRemoved(int[] itemIds) {
      // Item removals reach the callbacks only; media listeners are not told.
      Iterator<RemoteMediaClient.RemoteClientCallback> callbacks = this.client.callbacks.iterator();

      while(callbacks.hasNext()) {
         RemoteMediaClient.RemoteClientCallback callback = callbacks.next();
         callback.onItemsRemoved(itemIds);
      }

   }

   @Override
   public final void onItemsInserted(int[] itemIds) {
      // The inserted ids go to the callbacks only, as the same array instance.
      Iterator<RemoteMediaClient.RemoteClientCallback> callbacks = this.client.callbacks.iterator();

      while(callbacks.hasNext()) {
         RemoteMediaClient.RemoteClientCallback callback = callbacks.next();
         callback.onItemsInserted(itemIds);
      }

   }

   @Override
   public final void onError(MediaError error) {
      // Errors reach the callbacks only, never the media listeners.
      Iterator<RemoteMediaClient.RemoteClientCallback> callbacks = this.client.callbacks.iterator();

      while(callbacks.hasNext()) {
         RemoteMediaClient.RemoteClientCallback callback = callbacks.next();
         callback.onError(error);
      }

   }

   @Override
   public final void onQueueItemsLoaded(MediaQueueItem[] items) {
      // The loaded queue items are passed on as the same array.
      Iterator<RemoteMediaClient.RemoteClientCallback> callbacks = this.client.callbacks.iterator();

      while(callbacks.hasNext()) {
         RemoteMediaClient.RemoteClientCallback callback = callbacks.next();
         callback.onQueueItemsLoaded(items);
      }

   }

   @Override
   public final void onItemsReordered(int[] itemIds) {
      // The reordered id array goes to each callback exactly as received.
      Iterator<RemoteMediaClient.RemoteClientCallback> callbacks = this.client.callbacks.iterator();

      while(callbacks.hasNext()) {
         RemoteMediaClient.RemoteClientCallback callback = callbacks.next();
         callback.onItemsReordered(itemIds);
      }

   }

   @Override
   public final void onItemsMoved(List<Integer> itemIds, List<Integer> otherIds, int position) {
      // Both id lists and the position are forwarded together and unchanged.
      Iterator<RemoteMediaClient.RemoteClientCallback> callbacks = this.client.callbacks.iterator();

      while(callbacks.hasNext()) {
         RemoteMediaClient.RemoteClientCallback callback = callbacks.next();
         callback.onItemsMoved(itemIds, otherIds, position);
      }

   }

   @Override
   public final void onQueueReset() {
      // A queue reset carries no data and reaches the callbacks only.
      Iterator<RemoteMediaClient.RemoteClientCallback> callbacks = this.client.callbacks.iterator();

      while(callbacks.hasNext()) {
         RemoteMediaClient.RemoteClientCallback callback = callbacks.next();
         callback.onQueueReset();
      }

   }

   @Override
   public final void onStatusChanged() {
      // Media listeners are notified first, then the callbacks.
      Iterator<RemoteMediaClient.MediaListener> listeners = ((List<RemoteMediaClient.MediaListener>) RemoteMediaClient.getMediaListeners(this.client)).iterator();

      while(listeners.hasNext()) {
         RemoteMediaClient.MediaListener listener = listeners.next();
         listener.onStatusUpdated();
      }

      Iterator<RemoteMediaClient.RemoteClientCallback> callbacks = this.client.callbacks.iterator();

      while(callbacks.hasNext()) {
         RemoteMediaClient.RemoteClientCallback callback = callbacks.next();
         callback.onPreloadStatusUpdated();
      }

   }

   @Override
   public final void onMetadataUpdated() {
      // Metadata changes reach listeners and then callbacks, with no status refresh beforehand.
      Iterator<RemoteMediaClient.MediaListener> listeners = ((List<RemoteMediaClient.MediaListener>) RemoteMediaClient.getMediaListeners(this.client)).iterator();

      while(listeners.hasNext()) {
         RemoteMediaClient.MediaListener listener = listeners.next();
         listener.onMetadataUpdated();
      }

      Iterator<RemoteMediaClient.RemoteClientCallback> callbacks = this.client.callbacks.iterator();

      while(callbacks.hasNext()) {
         RemoteMediaClient.RemoteClientCallback callback = callbacks.next();
         callback.onMetadataUpdated();
      }

   }

   @Override
   public final void onAdBreakStatusUpdated() {
      // As with status updates, the helper-derived ids and ad breaks are refreshed before anyone
      // is notified.
      this.updateStatus();
      Iterator<RemoteMediaClient.MediaListener> listeners = ((List<RemoteMediaClient.MediaListener>) RemoteMediaClient.getMediaListeners(this.client)).iterator();

      while(listeners.hasNext()) {
         RemoteMediaClient.MediaListener listener = listeners.next();
         listener.onAdBreakStatusUpdated();
      }

      Iterator<RemoteMediaClient.RemoteClientCallback> callbacks = this.client.callbacks.iterator();

      while(callbacks.hasNext()) {
         RemoteMediaClient.RemoteClientCallback callback = callbacks.next();
         callback.onQueueStatusUpdated();
      }

   }

   @Override
   public final void onPreloadStatusUpdated() {
      // Preload changes skip the status refresh and notify listeners before callbacks.
      Iterator<RemoteMediaClient.MediaListener> listeners = ((List<RemoteMediaClient.MediaListener>) RemoteMediaClient.getMediaListeners(this.client)).iterator();

      while(listeners.hasNext()) {
         RemoteMediaClient.MediaListener listener = listeners.next();
         listener.onPreloadStatusUpdated();
      }

      Iterator<RemoteMediaClient.RemoteClientCallback> callbacks = this.client.callbacks.iterator();

      while(callbacks.hasNext()) {
         RemoteMediaClient.RemoteClientCallback callback = callbacks.next();
         callback.onAdBreakStatusUpdated();
      }

   }

   MediaStatusDispatcher(RemoteMediaClient client, MediaHelper helper) {
      // The helper argument is ignored; updateStatus looks the helper up on the client each time.
      this.client = client;
   }
}
