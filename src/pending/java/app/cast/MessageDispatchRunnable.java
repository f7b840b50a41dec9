/*
 * When run, looks up the listener registered for one namespace on a client and hands it the
 * message, logging at debug level when none is registered.
 */
package app.cast;

/**
 * Delivers a namespace message to the listener registered for that namespace on a
 * {@link CastClientImpl}.
 */
final class MessageDispatchRunnable implements Runnable {

    final String message;
    final String namespace;
    final CastClientImpl target;

    @Override
    public final void run() {
        com.google.android.gms.cast.a_2.e_2 callback = null;
        // The lookup holds the map's lock, but the callback runs after the lock is released, so
        // listener code never runs while holding it.
        synchronized(CastClientImpl.getNamespaceListeners(this.target)) {
            callback = (com.google.android.gms.cast.a_2.e_2) CastClientImpl.getNamespaceListeners(this.target).get(this.namespace);
        }
        if (callback != null) {
            callback.a(CastClientImpl.getCastDevice(this.target), this.namespace, this.message);
        } else {
            CastClientImpl.getLogger().debug("Discarded message for unknown namespace '%s'", this.namespace);
        }
    }

    MessageDispatchRunnable(CastClientHelper helper, CastClientImpl target, String namespace, String message) {
        this.target = target;
        this.namespace = namespace;
        this.message = message;
    }
}
