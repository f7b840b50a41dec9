/*
 * Holds the Throwable a future failed with, and FAILURE is one shared holder with a fixed message.
 */
package cast.framework.impl;

final class FailedFutureState {
    // Shared instance; its throwable skips capturing a stack trace
    static final FailedFutureState FAILURE = new FailedFutureState(new Throwable("Failure occurred while trying to finish a future.") {
        @Override
        public final synchronized Throwable fillInStackTrace() {
            return this;
        }
    });
    final Throwable failure;

    FailedFutureState(Throwable failure) {
        // getClass throws NullPointerException on a null failure, so a holder can't be built
        // without one.
        failure.getClass();
        this.failure = failure;
    }
}
