/*
 * Carries one key and value string pair from a player. Both must be non-null, and getKey and
 * getValue return them unchanged.
 */
package app.event2;

import com.jwplayer.pub.api.PlayerApi;

import androidx.annotation.NonNull;

public class NamedValueEvent extends PlayerEvent {
    private final String key;
    private final String value;

    public NamedValueEvent(@NonNull PlayerApi player,
                           @NonNull String key,
                           @NonNull String value) {
        super(player);
        this.key = key;
        this.value = value;
    }

    @NonNull
    public String getValue() {
        return value;
    }

    @NonNull
    public String getKey() {
        return key;
    }
}
