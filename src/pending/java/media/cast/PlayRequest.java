/*
 * Like the other channel requests, but performRequest passes 1 as the fifth argument and false as
 * the flag, along with the caller's custom JSON.
 */
package media.cast;

import com.google.android.gms.cast.internal.zzan;

import org.json.JSONObject;

final class PlayRequest extends MediaRequest {
   final RemoteMediaClient client11;
   final JSONObject json;

   @Override
   protected final void performRequest() throws zzan {
      RemoteMediaClient.getCastChannel(this.client11).sendRequest(this.getChannel(), 0, -1L, null, 1, false, null, this.json);
   }

   PlayRequest(RemoteMediaClient client, JSONObject json) {
      super(client, false);
      this.client11 = client;
      this.json = json;
   }
}
