package plugins;

/**
 * Told when the player object is built.
 */
public interface InitListener {
    void onInit();
}
