/*
 * Describes the content loaded into a player: its MediaItem2 type, its MediaConfig source, and a
 * title and description. All four values are annotated non-null, stored as given and not changed
 * after construction. In AdScheduleEvent, by contrast, title and description may be null.
 */
package app.event2;

import com.jwplayer.pub.api.PlayerApi;

import androidx.annotation.NonNull;
import media.MediaConfig;
import media.MediaItem2;

public class ContentEvent extends PlayerEvent {
    private final MediaItem2 mediaType;
    private final MediaConfig source;
    private final String title;
    private final String description;

    public ContentEvent(@NonNull PlayerApi player,
                        @NonNull MediaItem2 mediaType,
                        @NonNull MediaConfig source,
                        @NonNull String title,
                        @NonNull String description) {
        super(player);
        this.mediaType = mediaType;
        this.source = source;
        this.title = title;
        this.description = description;
    }

    @NonNull
    public MediaItem2 getMediaType() {
        return mediaType;
    }

    @NonNull
    public MediaConfig getSource() {
        return source;
    }

    @NonNull
    public String getTitle() {
        return title;
    }

    @NonNull
    public String getDescription() {
        return description;
    }
}
