/*
 * Event holding only the player passed to its superclass.
 */
package app.event2;

import com.jwplayer.pub.api.PlayerApi;
import androidx.annotation.NonNull;

public class ResumeEvent  extends PlayerEvent {
    public ResumeEvent(@NonNull PlayerApi player) {
        super(player);
    }
}
