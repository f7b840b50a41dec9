package track;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Immutable track description. Only type must be non-null; the other fields may be null.
 */
public class TrackInfo {
    /**
     * Known values for type.
     */
    public static final String CHAPTER_TYPE = "chapters";
    public static final String AD_TYPE = "ads";
    private final String title;
    private final String type;
    private final String language;
    private final String uri;

    /**
     * Creates a track instance.
     * @param type (can not be null) The type of the track.
     * @param title (can be null) The title of the track.
     * @param uri (can be null) The source of the track.
     * @param language (can be null) The language of the track.
     */
    public TrackInfo(@NonNull String type, @Nullable String title, @Nullable String uri, @Nullable String language) {
        this.type = type;
        this.title = title;
        this.uri = uri;
        this.language = language;
    }

    @NonNull
    public String getType() { return type; }

    @Nullable
    public String getLanguage() { return language; }

    @Nullable
    public String getTitle() { return title; }

    @Nullable
    public String getUri() { return uri; }

    /**
     * Source-retention marker, not kept in class files, so it has no effect at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TrackType {}
}
