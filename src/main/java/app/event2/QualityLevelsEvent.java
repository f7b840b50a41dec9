/*
 * Lists the quality levels available on a player with the index of the selected one. The list is
 * kept by reference, and the index is not checked against the list's size.
 */
package app.event2;

import com.jwplayer.pub.api.PlayerApi;
import com.jwplayer.pub.api.media.adaptive.QualityLevel;

import java.util.List;

import androidx.annotation.NonNull;

public class QualityLevelsEvent extends PlayerEvent {
    private final List<QualityLevel> levels;
    private final int selectedIndex;

    public QualityLevelsEvent(@NonNull PlayerApi player,
                              @NonNull List<QualityLevel> levels,
                              int selectedIndex) {
        super(player);
        this.levels = levels;
        this.selectedIndex = selectedIndex;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @NonNull
    public List<QualityLevel> getLevels() {
        return levels;
    }
}
