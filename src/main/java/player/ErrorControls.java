/*
 * Read-only error state to observe: a code, a message and readiness.
 */
package player;

import androidx.lifecycle.LiveData;

import androidx.annotation.NonNull;

public interface ErrorControls {
    @NonNull LiveData<Integer> getErrorCode();
    @NonNull LiveData<String> getErrorMessage();
    LiveData<Boolean> isReady();
}
