/*
 * Request that makes the channel call with default numeric arguments and passes its index as the
 * seventh argument, alongside the caller's custom JSON.
 */
package media.cast;

import com.google.android.gms.cast.internal.zzan;

import org.json.JSONObject;

final class SetPlaybackRequest extends MediaRequest {
   final RemoteMediaClient client12;
   final int index;
   final JSONObject json;

   @Override
   protected final void doExecute() throws zzan {
      RemoteMediaClient.getCastChannel(this.client12).sendRequest(this.getChannel(), 0, -1L, null, 0, false, this.index, this.json);
   }

   SetPlaybackRequest(RemoteMediaClient client, int index, JSONObject json) {
      super(client, false);
      this.client12 = client;
      this.index = index;
      this.json = json;
   }
}
