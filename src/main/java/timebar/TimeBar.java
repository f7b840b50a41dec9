package timebar;

/**
 * The seek bar.
 */
public interface TimeBar {

    /**
     * Told when the user scrubs: holding stops the auto-hide, releasing starts it again, and the
     * chosen position is sought.
     */
    interface Listener {
        void seek(double seekPercent);

        void holdControls();

        void releaseControls();
    }
}
