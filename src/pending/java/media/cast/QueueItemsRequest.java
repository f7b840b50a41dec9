/*
 * Request whose performRequest calls insertItems on the client's cast channel with its id array,
 * index and custom JSON, reporting to this request's channel callback.
 */
package media.cast;

import com.google.android.gms.cast.internal.zzan;

import org.json.JSONObject;

final class QueueItemsRequest extends MediaRequest {
   final RemoteMediaClient client8;
   final int[] ids;
   final int index;
   final JSONObject json;

   @Override
   protected final void performRequest() throws zzan {
      RemoteMediaClient.getCastChannel(this.client8).insertItems(this.getChannel(), this.ids, this.index, this.json);
   }

   QueueItemsRequest(RemoteMediaClient client, int[] ids, int index, JSONObject json) {
      super(client, false);
      this.client8 = client;
      this.ids = ids;
      this.index = index;
      this.json = json;
   }
}
