/*
 * Turns channel callbacks into the outcome of one MediaRequest: when the request is replaced or
 * completes, a result is built and set on that request. An IllegalStateException from setResult is
 * caught and logged rather than rethrown.
 */
package media.cast;

import android.util.Log;

import com.google.android.gms.cast.MediaError;
import com.google.android.gms.common.api.Status;

import androidx.annotation.Nullable;
import app.cast.RequestChannel;
import app.cast.RequestPayload;

final class RequestCallback implements RequestChannel {

    final MediaRequest request;

    @Override
    public final void onRequestReplaced(long j) {
        try {
            MediaRequest mediaRequest = this.request;
            // Replacement completes the request with a StatusResult built on a fixed status code.
            mediaRequest.setResult(new StatusResult(mediaRequest, new Status(2103)));
        } catch (IllegalStateException e2) {
            Log.e("RemoteMediaClient", "Result already set when calling onRequestReplaced", e2);
        }
    }

    @Override
    public final void onRequestCompleted(long j, int i, @Nullable Object obj) {
        // A payload of any other type, or null, counts as absent, so both the JSON and the
        // MediaError become null.
        RequestPayload requestPayload = true != (obj instanceof RequestPayload) ? null : (RequestPayload) obj;
        MediaError noError = null;
        try {
            this.request.setResult(new CastResult(new Status(i), requestPayload != null ? requestPayload.json : null, requestPayload != null ? requestPayload.mediaError : noError));
        } catch (IllegalStateException e) {
            Log.e("RemoteMediaClient", "Result already set when calling onRequestCompleted", e);
        }
    }

    RequestCallback(MediaRequest mediaRequest) {
        this.request = mediaRequest;
    }
}
