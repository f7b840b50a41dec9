/*
 * Media control channel that keeps its outstanding requests in a synchronized list, so they can
 * all be failed together.
 */
package app.cast;

import com.google.android.gms.common.util.VisibleForTesting;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import androidx.annotation.Nullable;

@VisibleForTesting
public class PendingRequestChannel extends MediaControlChannel {
    private final List<PendingRequest> requests;

    public PendingRequestChannel(String namespace, String tag, @Nullable String id) {
        super(namespace, "MediaControlChannel", null);
        this.requests = Collections.synchronizedList(new ArrayList());
    }

    protected final void cancelAll() {
        // A synchronizedList must be iterated under its own lock. Without it, a concurrent
        // addRequest could cause ConcurrentModificationException.
        synchronized (this.requests) {
            Iterator<PendingRequest> it = this.requests.iterator();
            while (it.hasNext()) {
                // Every request is failed with code 2002 and stays in the list.
                it.next().fail(2002);
            }
        }
    }

    protected final void addRequest(PendingRequest pendingRequest) {
        this.requests.add(pendingRequest);
    }

    /**
     * Returns the live list, not a copy, so callers that iterate it must also synchronize on it.
     */
    protected final List<PendingRequest> getRequests() {
        return this.requests;
    }
}
