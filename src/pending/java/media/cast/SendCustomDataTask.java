/*
 * Request that carries custom JSON. When executed, it passes the JSON with this request's channel
 * to the media channel's sendCustomData.
 */
package media.cast;

import com.google.android.gms.cast.internal.zzan;

import org.json.JSONObject;

final class SendCustomDataTask extends MediaRequest {

    final RemoteMediaClient client;

    final JSONObject data;

    SendCustomDataTask(RemoteMediaClient remoteMediaClient, JSONObject jSONObject) {
        super(remoteMediaClient, false);
        this.client = remoteMediaClient;
        this.data = jSONObject;
    }

    @Override
    protected final void doExecute() throws zzan {
        RemoteMediaClient.getMediaChannel(this.client).sendCustomData(this.getChannel(), this.data);
    }
}
