/*
 * Request that passes its int position and its millisecond position as the second and third
 * channel arguments, with 0 as the fifth, a false flag and the custom JSON.
 */
package media.cast;

import com.google.android.gms.cast.internal.zzan;

import org.json.JSONObject;

final class SeekRequest extends MediaRequest {
   final RemoteMediaClient client14;
   final int position;
   final long position_ms;
   final JSONObject json;

   @Override
   protected final void doExecute() throws zzan {
      RemoteMediaClient.getCastChannel(this.client14).sendRequest(this.getChannel(), this.position, this.position_ms, null, 0, false, null, this.json);
   }

   SeekRequest(RemoteMediaClient client, int position, long positionMs, JSONObject json) {
      super(client, false);
      this.client14 = client;
      this.position = position;
      this.position_ms = positionMs;
      this.json = json;
   }
}
