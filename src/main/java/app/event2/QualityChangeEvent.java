/*
 * Reports a change of quality level: the new QualityLevel, whether selection is automatic or
 * manual, and what caused the change. The class and its getters are final, so no subclass can
 * change how these values are read.
 */
package app.event2;

import com.jwplayer.pub.api.PlayerApi;
import com.jwplayer.pub.api.media.adaptive.QualityLevel;

import androidx.annotation.NonNull;

public final class QualityChangeEvent extends PlayerEvent {

    public enum SelectionMode {
        AUTO, MANUAL
    }

    /**
     * Names the cause of a change, with UNKNOWN available when none of the other values fits.
     */
    public enum QualityChangeSource {
        INITIAL,
        AUTO,
        API,
        UNKNOWN
    }

    private final SelectionMode mode;
    private final QualityChangeSource source;
    private final QualityLevel level;

    public QualityChangeEvent(@NonNull PlayerApi player,
                              @NonNull SelectionMode mode,
                              @NonNull QualityChangeSource source,
                              @NonNull QualityLevel level) {
        super(player);
        this.mode = mode;
        this.source = source;
        this.level = level;
    }

    @NonNull
    public final SelectionMode getMode() {
        return mode;
    }

    @NonNull
    public final QualityLevel getLevel() {
        return level;
    }

    @NonNull
    public final QualityChangeSource getSource() {
        return source;
    }
}
