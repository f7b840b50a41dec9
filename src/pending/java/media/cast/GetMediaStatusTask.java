/*
 * Request that, when executed, asks the client's media channel for the media status over this
 * request's channel.
 */
package media.cast;

import com.google.android.gms.cast.internal.zzan;

final class GetMediaStatusTask extends MediaRequest {

    final RemoteMediaClient client;

    GetMediaStatusTask(RemoteMediaClient remoteMediaClient) {
        super(remoteMediaClient, false);
        this.client = remoteMediaClient;
    }

    @Override
    protected final void doExecute() throws zzan {
        RemoteMediaClient.getMediaChannel(this.client).getMediaStatus(this.getChannel());
    }
}
