/*
 * Holds one outcome for a future: a cancelled flag and an optional failure, plus two shared
 * instances set up once at class load.
 */
package cast.framework.impl;

import androidx.annotation.Nullable;

final class FutureState {

    @Nullable
    static FutureState CANCELLED_STRONG;

    @Nullable
    static FutureState CANCELLED_WEAK;
    final boolean cancelled;

    @Nullable
    final Throwable failure;

    static {
        // With the null sentinel both shared states stay null, so readers must handle null.
        if (FutureBase.USE_NULL_SENTINEL) {
            CANCELLED_STRONG = null;
            CANCELLED_WEAK = null;
        } else {
            // CANCELLED_STRONG stores cancelled as false and CANCELLED_WEAK as true, and neither
            // carries a failure.
            CANCELLED_STRONG = new FutureState(false, null);
            CANCELLED_WEAK = new FutureState(true, null);
        }
    }

    FutureState(boolean cancelled, @Nullable Throwable failure) {
        this.cancelled = cancelled;
        this.failure = failure;
    }
}
