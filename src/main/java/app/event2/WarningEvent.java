/*
 * Reuses ErrorEvent for warnings, passing the message on with null and a code.
 */
package app.event2;

import com.jwplayer.pub.api.PlayerApi;

import androidx.annotation.NonNull;

public class WarningEvent extends ErrorEvent {
    public WarningEvent(@NonNull PlayerApi player, @NonNull String error) {
        // When no code is given, -1 is passed in its place.
        super(player, error, null, -1);
    }

    public WarningEvent(@NonNull PlayerApi player, @NonNull String error, int warningCode) {
        super(player, error, null, warningCode);
    }
}
