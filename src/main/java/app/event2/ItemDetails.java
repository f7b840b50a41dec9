/*
 * Immutable snapshot of a media item's details as an event: thirty-five values passed to the
 * constructor are stored in final fields and each is exposed through its own getter. No field is
 * derived from another and nothing is converted, so every getter returns exactly what the
 * constructor received. Values are marked either required (NonNull) or optional (Nullable), while
 * the primitive ints and the boolean enabled always hold a value.
 */
package app.event2;

import com.jwplayer.pub.api.PlayerApi;
import drm.DrmConfig;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import media.MediaConfig;
import media.MediaItem2;
import media.PlaylistLevel;

import java.util.ArrayList;

public class ItemDetails extends PlayerEvent {

    /**
     * config and source are both required; the constructor stores them without checking that they
     * describe the same item.
     */
    private final @NonNull MediaConfig config;
    private final @NonNull String title;
    private final @NonNull String description;
    private final @NonNull String mediaId;
    private final @Nullable String thumbnail;
    private final @Nullable String image;
    private final @NonNull MediaItem2 source;
    private final int width;
    private final int height;
    /**
     * duration, width and height are stored exactly as passed; this class applies no unit
     * conversion or bounds to them.
     */
    private final int duration;
    private final @Nullable String language;
    private final int version;
    private final @Nullable AdScheduleItem analytics;
    private final @Nullable String poster;
    private final @Nullable String track;
    private final @Nullable String label;
    private final @Nullable String tags;
    private final @Nullable String subtitle;
    /**
     * live and sticky are boxed Booleans, so they can be null as well as true or false; unboxing
     * them into a boolean without a null check throws NullPointerException.
     */
    private final @Nullable Boolean live;
    private final int sort;
    private final @Nullable String feedId;
    private final @Nullable String provider;
    private final @Nullable Boolean sticky;
    /**
     * Stored by reference, not copied: changes the caller makes to this array after construction
     * show through getKeywords, and the same holds for subtitles and levels.
     */
    private final @Nullable String[] keywords;
    private final @NonNull DrmConfig drm;
    private final boolean enabled;
    private final @Nullable String mediaType;
    private final @Nullable String[] subtitles;
    private final @Nullable String preload;
    /**
     * Declared as ArrayList rather than List, so callers must pass that concrete class.
     */
    private final @NonNull ArrayList<PlaylistLevel> levels;
    private final @Nullable String adTag;
    private final @Nullable String caption;
    private final @NonNull String credits;
    private final @Nullable String cover;
    private final @Nullable String cast;


    /**
     * Many neighbouring parameters share a type, for example thumbnail and image, or width, height
     * and duration, so arguments passed in the wrong position still compile and land in the wrong
     * field; match each argument to its parameter name.
     */
    public ItemDetails(@NonNull PlayerApi player, @NonNull MediaConfig config, @NonNull String title, @NonNull String description, @NonNull String mediaId, @Nullable String thumbnail, @Nullable String image, @NonNull MediaItem2 source, int width, int height, int duration, @Nullable String language, int version, @Nullable AdScheduleItem analytics, @Nullable String poster, @Nullable String track, @Nullable String label, @Nullable String tags, @Nullable String subtitle, @Nullable Boolean live, int sort, @Nullable String feedId, @Nullable String provider, @Nullable Boolean sticky, @Nullable String[] keywords, @NonNull DrmConfig drm, boolean enabled, @Nullable String mediaType, @Nullable String[] subtitles, @Nullable String preload, @NonNull ArrayList<PlaylistLevel> levels, @Nullable String adTag, @Nullable String caption, @NonNull String credits, @Nullable String cover, @Nullable String cast) {
        super(player);
        this.config = config;
        this.title = title;
        this.description = description;
        this.mediaId = mediaId;
        this.thumbnail = thumbnail;
        this.image = image;
        this.source = source;
        this.width = width;
        this.height = height;
        this.duration = duration;
        this.language = language;
        this.version = version;
        this.analytics = analytics;
        this.poster = poster;
        this.track = track;
        this.label = label;
        this.tags = tags;
        this.subtitle = subtitle;
        this.live = live;
        this.sort = sort;
        this.feedId = feedId;
        this.provider = provider;
        this.sticky = sticky;
        this.keywords = keywords;
        this.drm = drm;
        this.enabled = enabled;
        this.mediaType = mediaType;
        this.subtitles = subtitles;
        this.preload = preload;
        this.levels = levels;
        this.adTag = adTag;
        this.caption = caption;
        this.credits = credits;
        this.cover = cover;
        this.cast = cast;
    }

    public @Nullable String getAdTag() {
        return adTag;
    }

    public int getVersion() {
        return version;
    }

    public @Nullable String getCaption() {
        return caption;
    }

    public @Nullable String getImage() {
        return image;
    }

    public @Nullable String getCover() {
        return cover;
    }

    public @Nullable String getCast() {
        return cast;
    }

    public int getSort() {
        return sort;
    }

    public int getDuration() {
        return duration;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Primitive boolean, unlike live and sticky, so it can never be null.
     */
    public boolean isEnabled() {
        return enabled;
    }

    public @NonNull String getTitle() {
        return title;
    }

    public @Nullable String getLabel() {
        return label;
    }

    public   @Nullable String getPreload() {
        return preload;
    }

    public @NonNull String getDescription() {
        return description;
    }

    public @NonNull MediaItem2 getSource() {
        return source;
    }

    public @Nullable AdScheduleItem getAnalytics() {
        return analytics;
    }

    public @Nullable String getLanguage() {
        return language;
    }

    public @Nullable String getPoster() {
        return poster;
    }

    /**
     * May return null; otherwise it returns the array that was passed in, shared rather than
     * copied.
     */
    public @Nullable String[] getSubtitles() {
        return subtitles;
    }


    public @Nullable String getFeedId() {
        return feedId;
    }

    public @NonNull MediaConfig getConfig() {
        return config;
    }

    /**
     * Returns the same ArrayList instance passed in, so modifying the result changes what later
     * calls see.
     */
    public @NonNull ArrayList<PlaylistLevel> getLevels() {
        return levels;
    }

    /**
     * Returns the boxed value as stored; null is a third state distinct from false.
     */
    public @Nullable Boolean getLive() {
        return live;
    }

    public @Nullable String getSubtitle() {
        return subtitle;
    }

    public @Nullable String getTags() {
        return tags;
    }

    public @Nullable String getMediaType() {
        return mediaType;
    }

    public @Nullable String getTrack() {
        return track;
    }

    public @Nullable String getThumbnail() {
        return thumbnail;
    }

    public @Nullable String getProvider() {
        return provider;
    }

    public @NonNull DrmConfig getDrm() {
        return drm;
    }

    public @Nullable Boolean getSticky() {
        return sticky;
    }


    /**
     * Declared NonNull, unlike most of the other string getters here, which may return null.
     */
    public @NonNull String getCredits() {
        return credits;
    }

    /**
     * Returns the stored array itself; writing into it alters this event's keywords for every
     * other reader.
     */
    public @Nullable String[] getKeywords() {
        return keywords;
    }

    public @NonNull String getMediaId() {
        return mediaId;
    }

    public int getWidth() {
        return width;
    }
}
