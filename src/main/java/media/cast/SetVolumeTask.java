/*
 * Request that changes the volume. The level and JSON given to the constructor go unchanged to the
 * media channel's setVolume once the request executes.
 */
package media.cast;

import com.google.android.gms.cast.internal.zzan;

import org.json.JSONObject;

final class SetVolumeTask extends MediaRequest {

    final RemoteMediaClient client;

    final JSONObject data;

    final double volume;

    SetVolumeTask(RemoteMediaClient remoteMediaClient, double d, JSONObject jSONObject) {
        super(remoteMediaClient, false);
        this.client = remoteMediaClient;
        this.volume = d;
        this.data = jSONObject;
    }

    @Override
    protected final void doExecute() throws zzan {
        RemoteMediaClient.getMediaChannel(this.client).setVolume(this.getChannel(), this.volume, this.data);
    }
}
