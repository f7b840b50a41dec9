package lifecycle;

/**
 * Hears that the host is destroyed.
 */
public interface Destroyable extends LifecycleListener {
    void onDestroy();
}
