/*
 * Request that sends through the client's cast channel with -1 as the fifth argument, a false flag
 * and the caller's custom JSON.
 */
package media.cast;

import com.google.android.gms.cast.internal.zzan;

import org.json.JSONObject;

final class QueueRequest extends MediaRequest {
   final RemoteMediaClient client10;
   final JSONObject json;

   @Override
   protected final void doExecute() throws zzan {
      RemoteMediaClient.getCastChannel(this.client10).sendRequest(this.getChannel(), 0, -1L, null, -1, false, null, this.json);
   }

   QueueRequest(RemoteMediaClient client, JSONObject json) {
      super(client, false);
      this.client10 = client;
      this.json = json;
   }
}
