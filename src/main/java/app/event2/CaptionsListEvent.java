package app.event2;

import com.jwplayer.pub.api.a_2;
import com.jwplayer.pub.api.media.captions.Caption;
import k0.o0_2;

import java.util.List;

/**
 * The list is kept by reference, so later changes by the caller show through getCaptions. The
 * index is not checked against its size.
 */
public class CaptionsListEvent extends PlayerEvent {
    private final  @o0_2 List<Caption> captions;
    private final  int index;

    public CaptionsListEvent(  @o0_2 a_2 player,
                                @o0_2 List<Caption> captions,
                             int index) {
        super(player);
        this.captions = captions;
        this.index = index;
    }

    public  @o0_2 List<Caption> getCaptions() {
        return captions;
    }

    public int getIndex() {
        return index;
    }
}
