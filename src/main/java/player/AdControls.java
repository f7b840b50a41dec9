package player;

import androidx.lifecycle.LiveData;

/**
 * isAttached returns a plain boolean, so it is read directly and cannot be observed.
 */
public interface AdControls {
    LiveData<Boolean> getClickEnabled();
    LiveData<Boolean> getOverlayVisible();
    LiveData<Boolean> isReady();

    void onDisplayClick();
    void setOverlayVisible(boolean visible);
    boolean isAttached();
}
