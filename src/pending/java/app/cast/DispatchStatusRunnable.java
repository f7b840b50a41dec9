package app.cast;

/**
 * Forwards a status code to the status notifier of a {@link CastClientImpl}.
 */
final class DispatchStatusRunnable implements Runnable {

    final int code;
    final CastClientImpl target;

    @Override
    public final void run() {
        // Looks up the notifier when run, not when constructed.
        CastClientImpl.getStatusNotifier(target).notifyStatus(this.code);
    }

    DispatchStatusRunnable(CastClientHelper helper, CastClientImpl target, int code) {
        this.target = target;
        this.code = code;
    }
}
