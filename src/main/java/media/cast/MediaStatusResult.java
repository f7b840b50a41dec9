/*
 * Carries only a Status as a RemoteMediaClient.MediaChannelResult. QueueResultPending builds one
 * when it needs a failed result.
 */
package media.cast;

import com.google.android.gms.cast.MediaError;
import com.google.android.gms.common.api.Status;

import org.json.JSONObject;

import androidx.annotation.Nullable;

final class MediaStatusResult implements RemoteMediaClient.MediaChannelResult {

    final Status status;

    MediaStatusResult(QueueResultPending queueResultPending, Status status) {
        this.status = status;
    }

    @Override
    @Nullable
    public final JSONObject getCustomData() {
        // Always null, so a result of this type never carries custom JSON.
        return null;
    }

    @Override
    public final Status getStatus() {
        return this.status;
    }

    @Override
    @Nullable
    public final MediaError getMediaError() {
        // Always null, so callers only ever see the status and never a MediaError.
        return null;
    }
}
