/*
 * Base for requests sent to a cast receiver. execute may first announce the send to the client's
 * media listeners and callbacks, then runs the subclass's doExecute while holding the client's
 * lock. A zzan thrown from doExecute is turned into a completed result with status code 2100.
 * Failed results from the framework are wrapped in StatusResult the same way.
 */
package media.cast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;
import androidx.annotation.VisibleForTesting;
import com.google.android.gms.cast.internal.zzan;

import app.cast.RequestChannel;

import java.util.Iterator;
import java.util.List;

@VisibleForTesting
abstract class MediaRequest extends BasePendingResult {
   private RequestChannel channel;
   final RemoteMediaClient client;
   private final boolean notifyListeners;

   MediaRequest(RemoteMediaClient client, boolean notifyListeners) {
      super((GoogleApiClient)null);
      this.client = client;
      this.notifyListeners = notifyListeners;
   }

   public final void execute() {
      // Listeners and callbacks hear of the request only when the flag is false; a true flag sends
      // it silently.
      if (!this.notifyListeners) {
         Iterator<RemoteMediaClient.MediaListener> listeners = ((List<RemoteMediaClient.MediaListener>) RemoteMediaClient.getMediaListeners(this.client)).iterator();

         while(listeners.hasNext()) {
            RemoteMediaClient.MediaListener listener = listeners.next();
            listener.onSendingRemoteMediaRequest();
         }

         Iterator<RemoteMediaClient.RemoteClientCallback> callbacks = this.client.callbacks.iterator();

         while(callbacks.hasNext()) {
            RemoteMediaClient.RemoteClientCallback callback = callbacks.next();
            callback.onRequestStarted();
         }
      }

      try {
         // Holding the client's lock keeps doExecute from running alongside other work guarded by
         // that lock.
         synchronized(RemoteMediaClient.getLock(this.client)) {
            this.doExecute();
         }
      } catch (zzan e) {
         Status status = new Status(2100);
         this.setResult(new StatusResult(this, status));
      }
   }

   @Override
   public final Result createFailedResult(Status status) {
      return new StatusResult(this, status);
   }

   abstract void doExecute() throws zzan;

   final RequestChannel getChannel() {
      // The channel is created on first use and then reused, so every send from this request
      // reports to the same RequestCallback.
      if (this.channel == null) {
         this.channel = new RequestCallback(this);
      }

      return this.channel;
   }
}
