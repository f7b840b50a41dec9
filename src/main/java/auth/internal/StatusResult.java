/*
 * Pairs a Status with a message string; each constructor sets one of them from its argument and
 * fixes the other to a default.
 */
package auth.internal;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.Preconditions;

/**
 * Simple implementation of {@link api.Results.StringResult}.
 */
public final class StatusResult implements api.Results.StringResult {
    private final Status status;
    private final String message;

    public StatusResult(@androidx.annotation.NonNull Status status) {
        // Preconditions.checkNotNull rejects a null Status, so the field is never null; the
        // message defaults to empty.
        this.status = Preconditions.checkNotNull(status);
        this.message = "";
    }

    public StatusResult(@androidx.annotation.NonNull String message) {
        // A null message is rejected the same way, and a message-only result always carries
        // Status.RESULT_SUCCESS.
        this.message = Preconditions.checkNotNull(message);
        this.status = Status.RESULT_SUCCESS;
    }

    @Override
    public final String getMessage() {
        return this.message;
    }

    @Override
    public final Status getStatus() {
        return this.status;
    }
}
