package app.event2;

import com.jwplayer.pub.api.a_2;

import k0.o0_2;

/**
 * Carries one key and one value, both strings.
 */
public class NamedValueEvent extends PlayerEvent {
    private final String key;
    private final String value;

    /**
     * Neither the key nor the value is checked for emptiness here.
     */
    public NamedValueEvent(@o0_2 a_2 player,
                           @o0_2 String key,
                           @o0_2 String value) {
        super(player);
        this.key = key;
        this.value = value;
    }

    @o0_2
    public String getValue() {
        return value;
    }

    @o0_2
    public String getKey() {
        return key;
    }
}
