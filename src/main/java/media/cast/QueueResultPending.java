/*
 * Creates a pending result that is not bound to any GoogleApiClient. Its failed outcome is a
 * MediaStatusResult holding the given status.
 */
package media.cast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

final class QueueResultPending extends BasePendingResult {
    QueueResultPending() {
        super((GoogleApiClient) null);
    }

    @Override
    protected final Result createFailedResult(Status status) {
        return new MediaStatusResult(this, status);
    }
}
