/*
 * Immutable event carrying one int index, set at construction and returned unchanged by getIndex.
 */
package app.event2;

import com.jwplayer.pub.api.PlayerApi;
import androidx.annotation.NonNull;

public class IndexEvent extends PlayerEvent {
    private final int index;

    public IndexEvent( @NonNull PlayerApi player,  int index) {
        super(player);
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
