/*
 * Request that carries a JSON command. When executed, it passes the command with this request's
 * channel to the media channel's sendCommand.
 */
package media.cast;

import com.google.android.gms.cast.internal.zzan;

import org.json.JSONObject;

final class SendCommandTask extends MediaRequest {

    final RemoteMediaClient client;

    final JSONObject data;

    SendCommandTask(RemoteMediaClient remoteMediaClient, JSONObject jSONObject) {
        super(remoteMediaClient, false);
        this.client = remoteMediaClient;
        this.data = jSONObject;
    }

    @Override
    protected final void doExecute() throws zzan {
        RemoteMediaClient.getMediaChannel(this.client).sendCommand(this.getChannel(), this.data);
    }
}
