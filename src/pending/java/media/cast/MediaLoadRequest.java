/*
 * Request whose performRequest sends through the client's cast channel with zero and -1 numeric
 * arguments, a true flag and the caller's custom JSON.
 */
package media.cast;

import com.google.android.gms.cast.internal.zzan;

import org.json.JSONObject;

final class MediaLoadRequest extends MediaRequest {
   final RemoteMediaClient client9;
   final JSONObject json;

   @Override
   protected final void performRequest() throws zzan {
      RemoteMediaClient.getCastChannel(this.client9).sendRequest(this.getChannel(), 0, -1L, null, 0, true, null, this.json);
   }

   MediaLoadRequest(RemoteMediaClient client, JSONObject json) {
      super(client, false);
      this.client9 = client;
      this.json = json;
   }
}
