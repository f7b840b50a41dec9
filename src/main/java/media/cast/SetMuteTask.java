/*
 * Carries a mute flag plus optional JSON. On execution it forwards both through the client's media
 * channel, using this request's own channel.
 */
package media.cast;

import com.google.android.gms.cast.internal.zzan;

import org.json.JSONObject;

final class SetMuteTask extends MediaRequest {

    final RemoteMediaClient client;

    final JSONObject data;
    final boolean mute;

    SetMuteTask(RemoteMediaClient remoteMediaClient, boolean z, JSONObject jSONObject) {
        super(remoteMediaClient, false);
        this.client = remoteMediaClient;
        this.mute = z;
        this.data = jSONObject;
    }

    @Override
    protected final void doExecute() throws zzan {
        RemoteMediaClient.getMediaChannel(this.client).setMute(this.getChannel(), this.mute, this.data);
    }
}
