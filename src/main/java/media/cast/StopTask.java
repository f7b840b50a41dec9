/*
 * Request whose execution tells the client's media channel to stop, passing only this request's
 * channel.
 */
package media.cast;

import com.google.android.gms.cast.internal.zzan;

final class StopTask extends MediaRequest {

    final RemoteMediaClient client;

    StopTask(RemoteMediaClient remoteMediaClient) {
        super(remoteMediaClient, false);
        this.client = remoteMediaClient;
    }

    @Override
    protected final void doExecute() throws zzan {
        RemoteMediaClient.getMediaChannel(this.client).stop(this.getChannel());
    }
}
