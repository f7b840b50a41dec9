/*
 * Immutable event that records the fields of one playlist item: twenty-five values passed to the
 * constructor go straight into final fields, and most come back unchanged through getters. Only
 * source, config and adTag are declared NonNull; every other field may be null except the
 * primitive duration and version. Nothing is copied, converted or validated.
 */
package app.event2;

import captions.CaptionTrack;
import com.jwplayer.pub.api.PlayerApi;
import drm.DrmConfig;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import media.AdBreak2;
import media.MediaConfig;
import media.MediaItem2;

import java.util.List;

public  class PlaylistItemModel extends PlayerEvent {

private final  @NonNull MediaItem2 source;
private final  @Nullable String title;
private final  @Nullable String description;
private final  @Nullable String mediaId;
private final  @Nullable String thumbnail;
private final  @NonNull MediaConfig config;
private final  @Nullable String poster;
private final  @Nullable String mediaType;
/**
 * Boxed like sticky, so null is possible alongside true and false.
 */
private final  @Nullable Boolean live;
private final  @Nullable String[] keywords;
private final  @Nullable Boolean sticky;
private final  @Nullable String[] subtitles;
private final  @Nullable String provider;
private final  @Nullable String feedId;
private final  @Nullable DrmConfig drm ;
/**
 * Kept by reference, not copied, as are the keywords and subtitles arrays; caller changes after
 * construction appear through the getters.
 */
private final  @Nullable List<CaptionTrack> captions;
private final  @Nullable String language;
private final  @Nullable AdBreak2 analytics;
private final  @NonNull String adTag               ;
/**
 * Primitive int, so an absent duration cannot be represented as null; it is stored exactly as
 * passed.
 */
private final  int duration ;
private final  @Nullable String link;
    private final int version;
    private final @Nullable String tags;
    /**
     * Boxed Integer, so unlike duration and version it can be null; getSort returns it boxed, and
     * unboxing a null into an int throws NullPointerException.
     */
    private final @Nullable Integer sort;
    private final @Nullable String image;

    /**
     * The parameter order differs from the field order, for example link follows poster and
     * captions comes after version, and long runs of adjacent String parameters mean a misplaced
     * argument still compiles; match arguments to parameter names, not field positions.
     */
    public PlaylistItemModel(@NonNull PlayerApi player, @NonNull MediaItem2 source, @Nullable String title, @Nullable String description, @Nullable String mediaId, @Nullable String thumbnail, @NonNull MediaConfig config, @Nullable String poster, @Nullable String link, @Nullable DrmConfig drm, @NonNull String adTag, @Nullable String language, @Nullable String tags, @Nullable AdBreak2 analytics, @Nullable String image, @Nullable String mediaType, @Nullable Boolean live, @Nullable String[] keywords, @Nullable Boolean sticky, @Nullable String[] subtitles, @Nullable String provider, @Nullable String feedId, int duration, int version, @Nullable List<CaptionTrack> captions, @Nullable Integer sort) {
    super(player);
    this.source = source;
    this.title = title;
    this.description = description;
    this.mediaId = mediaId;
    this.thumbnail = thumbnail;
    this.config = config;
    this.poster = poster;
    this.link = link;
    this.drm = drm;
    this.adTag = adTag;
    this.language = language;
    this.tags = tags;
    this.analytics = analytics;
    this.image = image;
    this.mediaType = mediaType;
    this.live = live;
    this.keywords = keywords;
    this.sticky = sticky;
    this.subtitles = subtitles;
    this.provider = provider;
    this.feedId = feedId;
    this.duration = duration;
    this.version = version;
    this.captions = captions;
    this.sort = sort;
}

    public @Nullable String getMediaId() {
    return mediaId;
}


    public @NonNull MediaItem2 getSource() {
    return source;
}

    public @Nullable String getTitle() {
    return title;
}

    public @Nullable String getDescription() {
    return description;
}

    /**
     * The field is declared Nullable, so this can return null even though the getter carries no
     * annotation.
     */
    public List<CaptionTrack> getCaptions() {
        return captions;
    }

    public @Nullable String[] getKeywords() {
    return keywords;
}

    public @Nullable String getThumbnail() {
        return thumbnail;
    }

    public @NonNull MediaConfig getConfig() {
        return config;
    }

    public @Nullable Boolean getLive() {
    return live;
}

    public  @Nullable String getFeedId() {
    return feedId;
}

    public  @Nullable String getProvider() {
    return provider;
}

    public  @Nullable String getPoster() {
    return poster;
}

    /**
     * Nullable here, whereas ItemDetails declares its drm NonNull, so code moving values between
     * the two must handle null.
     */
    public  @Nullable DrmConfig getDrm() {
    return drm;
}

    public  @Nullable Boolean getSticky() {
    return sticky;
}

    public  @Nullable String[] getSubtitles() {
    return subtitles;
}

    public  int getDuration() {
    return duration;
}

public int getVersion() {
        return version;
        }

    public Integer getSort() {
        return sort;
    }

    public @NonNull String getAdTag() {
        return adTag;
    }

    public @Nullable String getImage() {
        return image;
    }

    public @Nullable String getMediaType() {
        return mediaType;
    }

    public @Nullable String getLanguage() {
        return language;
    }

    public  @Nullable AdBreak2 getAnalytics() {
        return analytics;
    }

    public  @Nullable String getLink() {
        return link;
    }
}
