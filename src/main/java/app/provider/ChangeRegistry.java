package app.provider;

/**
 * Interface indicating emitting some sort of change.
 */
public interface ChangeRegistry {
    /**
     * Registers a listener for changes emitted by this source.
     */
    void addChangeListener(ChangeListener l);
}
