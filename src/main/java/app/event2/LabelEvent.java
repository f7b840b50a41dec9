/*
 * Pairs a string label with an integer index reported by a player. Both are set once in the
 * constructor and never change.
 */
package app.event2;

import com.jwplayer.pub.api.PlayerApi;

import androidx.annotation.NonNull;

public class LabelEvent extends PlayerEvent {
    private final String label;
    private final int index;

    public LabelEvent(@NonNull PlayerApi player,
                      @NonNull String label,
                      int index) {
        super(player);
        this.label = label;
        this.index = index;
    }

    @NonNull
    public int getIndex() {
        return index;
    }

    @NonNull
    public String getLabel() {
        return label;
    }
}
