package app.cast;

import androidx.annotation.Nullable;

/**
 * Told how a request sent over a media channel ended: replaced by a later request of its kind, or
 * answered with a status code and the receiver's payload, if any.
 */
public interface RequestChannel {
    void onRequestReplaced(long requestId);

    void onRequestCompleted(long requestId, int statusCode, @Nullable Object payload);
}
