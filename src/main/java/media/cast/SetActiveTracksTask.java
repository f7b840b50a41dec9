/*
 * Request that, when executed, asks its RemoteMediaClient's media channel to activate the stored
 * track ids over this request's channel.
 */
package media.cast;

import com.google.android.gms.cast.internal.zzan;

final class SetActiveTracksTask extends MediaRequest {

    final RemoteMediaClient client;

    final long[] trackIds;

    SetActiveTracksTask(RemoteMediaClient remoteMediaClient, long[] jArr) {
        super(remoteMediaClient, false);
        this.client = remoteMediaClient;
        this.trackIds = jArr;
    }

    @Override
    protected final void doExecute() throws zzan {
        RemoteMediaClient.getMediaChannel(this.client).setActiveTracks(this.getChannel(), this.trackIds);
    }
}
