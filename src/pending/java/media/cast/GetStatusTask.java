/*
 * Request that holds an e_2 value. On execution it hands that value, with this request's channel,
 * to the media channel's getStatus.
 */
package media.cast;

import com.google.android.gms.cast.e_2;
import com.google.android.gms.cast.internal.zzan;

final class GetStatusTask extends MediaRequest {

    final RemoteMediaClient client;

    final e_2 state;

    GetStatusTask(RemoteMediaClient remoteMediaClient, e_2 playbackState) {
        super(remoteMediaClient, false);
        this.client = remoteMediaClient;
        this.state = playbackState;
    }

    @Override
    protected final void doExecute() throws zzan {
        RemoteMediaClient.getMediaChannel(this.client).getStatus(this.getChannel(), this.state);
    }
}
