package lifecycle;

/**
 * The host lifecycle events a listener can register for.
 */
public enum LifecycleEvent {
    ON_DESTROY
}
