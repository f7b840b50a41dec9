package app.event2;

import com.jwplayer.pub.api.a_2;

import k0.o0_2;

/**
 * Pairs a label with an integer index.
 */
public class LabelEvent extends PlayerEvent {
    private final String label;
    private final int index;

    public LabelEvent(@o0_2 a_2 player,
                      @o0_2 String label,
                      int index) {
        super(player);
        this.label = label;
        this.index = index;
    }

    @o0_2
    public int getIndex() {
        return index;
    }

    @o0_2
    public String getLabel() {
        return label;
    }
}
