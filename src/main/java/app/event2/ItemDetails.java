package app.event2;

import com.jwplayer.pub.api.a_2;
import drm.DrmConfig;
import k0.o0_2;
import k0.q0_2;
import media.MediaConfig;
import media.MediaItem2;
import media.PlaylistLevel;

import java.util.ArrayList;

/**
 * Flat item holder. Unlike PlaylistItemModel, sort here is a primitive int and analytics is an
 * AdScheduleItem rather than an AdBreak2.
 */
public class ItemDetails extends PlayerEvent {

    private final @o0_2 MediaConfig config;
    private final @o0_2 String title;
    private final @o0_2 String description;
    private final @o0_2 String mediaId;
    private final @q0_2 String thumbnail;
    private final @q0_2 String image;
    private final @o0_2 MediaItem2 source;
    private final int width;
    private final int height;
    private final int duration;
    private final @q0_2 String language;
    private final int version;
    private final @q0_2 AdScheduleItem analytics;
    private final @q0_2 String poster;
    private final @q0_2 String track;
    private final @q0_2 String label;
    private final @q0_2 String tags;
    private final @q0_2 String subtitle;
    private final @q0_2 Boolean live;
    /**
     * Primitive int, so an absent sort cannot be expressed as null. Live and sticky stay boxed and
     * may be null.
     */
    private final int sort;
    private final @q0_2 String feedId;
    private final @q0_2 String provider;
    private final @q0_2 Boolean sticky;
    private final @q0_2 String[] keywords;
    private final @o0_2 DrmConfig drm;
    private final boolean enabled;
    private final @q0_2 String mediaType;
    private final @q0_2 String[] subtitles;
    private final @q0_2 String preload;
    private final @o0_2 ArrayList<PlaylistLevel> levels;
    private final @q0_2 String adTag;
    private final @q0_2 String caption;
    private final @o0_2 String credits;
    private final @q0_2 String cover;
    private final @q0_2 String cast;


    /**
     * Thirty-six parameters with many adjacent Strings. A swapped pair such as poster and track
     * compiles silently, so match the order exactly.
     */
    public ItemDetails(@o0_2 a_2 player, @o0_2 MediaConfig config, @o0_2 String title, @o0_2 String description, @o0_2 String mediaId, @q0_2 String thumbnail, @q0_2 String image, @o0_2 MediaItem2 source, int width, int height, int duration, @q0_2 String language, int version, @q0_2 AdScheduleItem analytics, @q0_2 String poster, @q0_2 String track, @q0_2 String label, @q0_2 String tags, @q0_2 String subtitle, @q0_2 Boolean live, int sort, @q0_2 String feedId, @q0_2 String provider, @q0_2 Boolean sticky, @q0_2 String[] keywords, @o0_2 DrmConfig drm, boolean enabled, @q0_2 String mediaType, @q0_2 String[] subtitles, @q0_2 String preload, @o0_2 ArrayList<PlaylistLevel> levels, @q0_2 String adTag, @q0_2 String caption, @o0_2 String credits, @q0_2 String cover, @q0_2 String cast) {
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
        // The keywords and subtitles arrays are stored as given, so element changes by the caller
        // show through the getters.
        this.keywords = keywords;
        this.drm = drm;
        this.enabled = enabled;
        this.mediaType = mediaType;
        this.subtitles = subtitles;
        this.preload = preload;
        // Levels keeps the given ArrayList itself, so any holder that adds or removes levels
        // changes what every other holder sees.
        this.levels = levels;
        this.adTag = adTag;
        this.caption = caption;
        this.credits = credits;
        this.cover = cover;
        this.cast = cast;
    }

    public @q0_2 String getAdTag() {
        return adTag;
    }

    public int getVersion() {
        return version;
    }

    public @q0_2 String getCaption() {
        return caption;
    }

    public @q0_2 String getImage() {
        return image;
    }

    public @q0_2 String getCover() {
        return cover;
    }

    public @q0_2 String getCast() {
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

    public boolean isEnabled() {
        return enabled;
    }

    public @o0_2 String getTitle() {
        return title;
    }

    public @q0_2 String getLabel() {
        return label;
    }

    public   @q0_2 String getPreload() {
        return preload;
    }

    public @o0_2 String getDescription() {
        return description;
    }

    public @o0_2 MediaItem2 getSource() {
        return source;
    }

    public @q0_2 AdScheduleItem getAnalytics() {
        return analytics;
    }

    public @q0_2 String getLanguage() {
        return language;
    }

    public @q0_2 String getPoster() {
        return poster;
    }

    public @q0_2 String[] getSubtitles() {
        return subtitles;
    }


    public @q0_2 String getFeedId() {
        return feedId;
    }

    public @o0_2 MediaConfig getConfig() {
        return config;
    }

    /**
     * Returns the stored ArrayList itself, not a copy.
     */
    public @o0_2 ArrayList<PlaylistLevel> getLevels() {
        return levels;
    }

    /**
     * Unboxing this result without a null check throws NullPointerException when live was passed
     * as null.
     */
    public @q0_2 Boolean getLive() {
        return live;
    }

    public @q0_2 String getSubtitle() {
        return subtitle;
    }

    public @q0_2 String getTags() {
        return tags;
    }

    public @q0_2 String getMediaType() {
        return mediaType;
    }

    public @q0_2 String getTrack() {
        return track;
    }

    public @q0_2 String getThumbnail() {
        return thumbnail;
    }

    public @q0_2 String getProvider() {
        return provider;
    }

    public @o0_2 DrmConfig getDrm() {
        return drm;
    }

    public @q0_2 Boolean getSticky() {
        return sticky;
    }


    public @o0_2 String getCredits() {
        return credits;
    }

    public @q0_2 String[] getKeywords() {
        return keywords;
    }

    public @o0_2 String getMediaId() {
        return mediaId;
    }

    public int getWidth() {
        return width;
    }
}
