/*
 * Failure listener tied to one request id. When a send fails, it turns the exception into a status
 * code and reports the id and code to the owning client's media channel.
 */
package media.cast;

import com.google.android.gms.common.api.ApiException;

import tasks.FailureListener;

public final class StatusFailureCallback implements FailureListener {
    public final RequestIdGenerator owner;

    public final long requestId;

    @Override
    public final void onFailure(Exception exc) {
        RequestIdGenerator requestIdGenerator = this.owner;
        long j = this.requestId;
        // 13 is the generic error status code used when no API status is available
        int statusCode = exc instanceof ApiException ? ((ApiException) exc).getStatusCode() : 13;
        RemoteMediaClient.getMediaChannel(requestIdGenerator.client).onRequestFailed(j, statusCode);
    }

    public StatusFailureCallback(RequestIdGenerator requestIdGenerator, long j) {
        this.owner = requestIdGenerator;
        this.requestId = j;
    }
}
