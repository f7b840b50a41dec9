/*
 * UI controller that fills a TextView from the current queue item's metadata, trying the
 * configured keys in order.
 */
package cast.framework.impl;

import android.widget.TextView;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaQueueItem;

import java.util.ArrayList;
import java.util.List;

import media.cast.RemoteMediaClient;
import ui.UIController;

public final class MediaTitleView extends UIController {
    private final List<String> keys = new ArrayList();
    private final TextView view;

    public MediaTitleView(TextView textView, List<String> list) {
        this.view = textView;
        // Keys are copied into this object's own list, so later changes to the caller's list have
        // no effect.
        this.keys.addAll(list);
    }

    // Shows the first metadata value found among the keys, in order
    @Override
    public final void onMediaStatusUpdated() {
        RemoteMediaClient remoteMediaClient = getRemoteMediaClient();
        // Each missing link, from client through metadata, returns early and leaves the previous
        // text in place.
        if (remoteMediaClient == null || !remoteMediaClient.hasMediaSession()) {
            return;
        }
        MediaQueueItem currentItem = remoteMediaClient.getCurrentItem();
        if (currentItem == null) {
            return;
        }
        MediaInfo mediaInfo = currentItem.e2();
        if (mediaInfo == null) {
            return;
        }
        MediaMetadata mediaMetadata = mediaInfo.k2();
        if (mediaMetadata == null) {
            return;
        }
        // With keys [a, b] and metadata holding only b, c2 fails for a, and the text becomes
        // j2(b).
        for (String str : this.keys) {
            if (mediaMetadata.c2(str)) {
                this.view.setText(mediaMetadata.j2(str));
                return;
            }
        }
        // Clears the text when metadata exists but none of the keys matched.
        this.view.setText("");
    }
}
