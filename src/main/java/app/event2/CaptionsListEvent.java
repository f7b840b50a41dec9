/*
 * Immutable event carrying a player's caption list and an int index, both handed back unchanged by
 * their getters.
 */
package app.event2;

import com.jwplayer.pub.api.PlayerApi;
import com.jwplayer.pub.api.media.captions.Caption;
import androidx.annotation.NonNull;

import java.util.List;

public class CaptionsListEvent extends PlayerEvent {
    private final  @NonNull List<Caption> captions;
    private final  int index;

    public CaptionsListEvent(  @NonNull PlayerApi player,
                                @NonNull List<Caption> captions,
                             int index) {
        super(player);
        this.captions = captions;
        this.index = index;
    }

    public  @NonNull List<Caption> getCaptions() {
        return captions;
    }

    /**
     * Returned exactly as given; the constructor does not check it against the size of the
     * captions list.
     */
    public int getIndex() {
        return index;
    }
}
