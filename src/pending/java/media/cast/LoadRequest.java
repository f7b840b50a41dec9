/*
 * Request that sends its item id array and custom JSON through the client's cast channel via
 * sendItemIds, reporting to this request's channel callback.
 */
package media.cast;

import com.google.android.gms.cast.internal.zzan;

import org.json.JSONObject;

final class LoadRequest extends MediaRequest {
   final RemoteMediaClient client7;
   final int[] ids;
   final JSONObject json;

   @Override
   protected final void doExecute() throws zzan {
      RemoteMediaClient.getCastChannel(this.client7).sendItemIds(this.getChannel(), this.ids, this.json);
   }

   LoadRequest(RemoteMediaClient client, int[] ids, JSONObject json) {
      super(client, false);
      this.client7 = client;
      this.ids = ids;
      this.json = json;
   }
}
