/*
 * Carries a retry count from a player as a plain integer, stored without any bounds check.
 */
package app.event2;

import com.jwplayer.pub.api.PlayerApi;

import androidx.annotation.NonNull;

public class RetryEvent extends PlayerEvent {
    private final int retryCount;

    public RetryEvent(@NonNull PlayerApi player,
                      int retryCount) {
        super(player);
        this.retryCount = retryCount;
    }

    public int getRetryCount() {
        return retryCount;
    }
}
