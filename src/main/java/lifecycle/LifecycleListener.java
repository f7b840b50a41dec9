package lifecycle;

/**
 * A listener of the host's lifecycle events; each event has its own sub-interface.
 */
public interface LifecycleListener {
}
