package player;

import androidx.lifecycle.LiveData;

/**
 * isAdSkippable returns a plain boolean, so it is read directly and cannot be observed.
 */
public interface AdControls {
    LiveData<Boolean> isAdVisible();
    LiveData<Boolean> getAdStatus();
    LiveData<Boolean> isReady();

    void toggleAd();
    void setAdSkippable(boolean skippable);
    boolean isAdSkippable();
}
