package app.event2;

import com.jwplayer.pub.api.a_2;

import java.util.List;

import k0.o0_2;
import media.MediaConfig;
import media.MediaTrack2;

/**
 * Reports a source together with its track list and a label.
 */
public class SourceListEvent extends PlayerEvent {
    private final MediaConfig source;
    private final List<MediaTrack2> tracks;
    private final String label;

    public SourceListEvent(@o0_2 a_2 player,
                           @o0_2 MediaConfig source,
                           @o0_2 List<MediaTrack2> tracks,
                           @o0_2 String label) {
        super(player);
        this.source = source;
        // The list is stored as passed, not copied, so later changes made by the caller show
        // through getTracks().
        this.tracks = tracks;
        this.label = label;
    }

    @o0_2
    public MediaConfig getSource() {
        return source;
    }

    @o0_2
    public String getLabel() {
        return label;
    }

    @o0_2
    public List<MediaTrack2> getTracks() {
        return tracks;
    }
}
