package media;

/**
 * The one flag the control view models share: set while the next item is held back or advancing
 * on its own, which keeps the center controls from showing.
 */
public final class MediaController {
    private boolean active;

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
