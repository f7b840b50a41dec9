package app.event2;

import com.jwplayer.pub.api.a_2;

import androidx.annotation.NonNull;

/**
 * Carries a single integer index, stored unchecked.
 */
public class IndexEvent2 extends PlayerEvent {
    private final int index;

    public IndexEvent2(@NonNull a_2 player,
                       int index) {
        super(player);
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
