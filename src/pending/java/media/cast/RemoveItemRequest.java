/*
 * Request that wraps its single index in a one-element array and sends it with the custom JSON
 * through the channel's sendItemIds, as LoadRequest does for many ids.
 */
package media.cast;

import com.google.android.gms.cast.internal.zzan;

import org.json.JSONObject;

final class RemoveItemRequest extends MediaRequest {
   final RemoteMediaClient client13;
   final int index;
   final JSONObject json;

   @Override
   protected final void doExecute() throws zzan {
      RemoteMediaClient.getCastChannel(this.client13).sendItemIds(this.getChannel(), new int[]{this.index}, this.json);
   }

   RemoveItemRequest(RemoteMediaClient client, int index, JSONObject json) {
      super(client, false);
      this.client13 = client;
      this.index = index;
      this.json = json;
   }
}
