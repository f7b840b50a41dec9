/*
 * Request holding a TextTrackStyle. When executed, it passes the style with this request's channel
 * to the client's media channel through setTextTrackStyle.
 */
package media.cast;

import com.google.android.gms.cast.TextTrackStyle;
import com.google.android.gms.cast.internal.zzan;

final class SetTextTrackStyleTask extends MediaRequest {

    final RemoteMediaClient client;

    final TextTrackStyle style;

    SetTextTrackStyleTask(RemoteMediaClient remoteMediaClient, TextTrackStyle textTrackStyle) {
        super(remoteMediaClient, false);
        this.client = remoteMediaClient;
        this.style = textTrackStyle;
    }

    @Override
    protected final void doExecute() throws zzan {
        RemoteMediaClient.getMediaChannel(this.client).setTextTrackStyle(this.getChannel(), this.style);
    }
}
