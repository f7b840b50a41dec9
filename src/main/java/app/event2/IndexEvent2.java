/*
 * Carries a single integer index from a player, with no range check applied to the value.
 */
package app.event2;

import com.jwplayer.pub.api.PlayerApi;

import androidx.annotation.NonNull;

public class IndexEvent2 extends PlayerEvent {
    private final int index;

    public IndexEvent2(@NonNull PlayerApi player,
                       int index) {
        super(player);
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
