package app.event2;

import com.jwplayer.pub.api.a_2;
import androidx.annotation.NonNull;

public class ResumeEvent  extends PlayerEvent {
    /**
     * Carries nothing beyond the player passed to the superclass.
     */
    public ResumeEvent(@NonNull a_2 player) {
        super(player);
    }
}
