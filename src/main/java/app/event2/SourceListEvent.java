/*
 * Reports a MediaConfig source with its list of MediaTrack2 tracks and a label. All three are
 * annotated non-null and fixed once the event is built. The list is stored by reference, so
 * changes the caller makes afterwards are visible through getTracks.
 */
package app.event2;

import com.jwplayer.pub.api.PlayerApi;

import java.util.List;

import androidx.annotation.NonNull;
import media.MediaConfig;
import media.MediaTrack2;

public class SourceListEvent extends PlayerEvent {
    private final MediaConfig source;
    private final List<MediaTrack2> tracks;
    private final String label;

    public SourceListEvent(@NonNull PlayerApi player,
                           @NonNull MediaConfig source,
                           @NonNull List<MediaTrack2> tracks,
                           @NonNull String label) {
        super(player);
        this.source = source;
        this.tracks = tracks;
        this.label = label;
    }

    @NonNull
    public MediaConfig getSource() {
        return source;
    }

    @NonNull
    public String getLabel() {
        return label;
    }

    @NonNull
    public List<MediaTrack2> getTracks() {
        return tracks;
    }
}
