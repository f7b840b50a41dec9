package app.event2;

import com.jwplayer.pub.api.a_2;

import k0.o0_2;
import media.MediaConfig;
import media.MediaItem2;

/**
 * Describes loaded content. Title and description are plain strings, kept separate from the source
 * configuration and the media item.
 */
public class ContentEvent extends PlayerEvent {
    private final MediaItem2 mediaType;
    private final MediaConfig source;
    private final String title;
    private final String description;

    /**
     * All four values are stored by reference, without copying or validation.
     */
    public ContentEvent(@o0_2 a_2 player,
                        @o0_2 MediaItem2 mediaType,
                        @o0_2 MediaConfig source,
                        @o0_2 String title,
                        @o0_2 String description) {
        super(player);
        this.mediaType = mediaType;
        this.source = source;
        this.title = title;
        this.description = description;
    }

    @o0_2
    public MediaItem2 getMediaType() {
        return mediaType;
    }

    @o0_2
    public MediaConfig getSource() {
        return source;
    }

    @o0_2
    public String getTitle() {
        return title;
    }

    @o0_2
    public String getDescription() {
        return description;
    }
}
