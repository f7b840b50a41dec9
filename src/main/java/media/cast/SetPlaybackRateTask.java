/*
 * Request that sets the playback rate. The rate and JSON stored at construction are passed
 * unchanged to the media channel's setPlaybackRate when the request executes.
 */
package media.cast;

import com.google.android.gms.cast.internal.zzan;

import org.json.JSONObject;

final class SetPlaybackRateTask extends MediaRequest {

    final RemoteMediaClient client;

    final JSONObject data;
    final double playbackRate;

    SetPlaybackRateTask(RemoteMediaClient remoteMediaClient, double d, JSONObject jSONObject) {
        super(remoteMediaClient, false);
        this.client = remoteMediaClient;
        this.playbackRate = d;
        this.data = jSONObject;
    }

    @Override
    protected final void doExecute() throws zzan {
        RemoteMediaClient.getMediaChannel(this.client).setPlaybackRate(this.getChannel(), this.playbackRate, this.data);
    }
}
