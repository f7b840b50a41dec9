package app.event2;

import captions.CaptionTrack;
import com.jwplayer.pub.api.a_2;
import drm.DrmConfig;
import k0.o0_2;
import k0.q0_2;
import media.AdBreak2;
import media.MediaConfig;
import media.MediaItem2;

import java.util.List;

/**
 * Live, sticky and sort are boxed, so null is a possible value distinct from false or zero.
 * Unboxing them without a check throws NullPointerException.
 */
public  class PlaylistItemModel extends PlayerEvent {

private final  @o0_2 MediaItem2 source;
private final  @q0_2 String title;
private final  @q0_2 String description;
private final  @q0_2 String mediaId;
private final  @q0_2 String thumbnail;
private final  @o0_2 MediaConfig config;
private final  @q0_2 String poster;
private final  @q0_2 String mediaType;
private final  @q0_2 Boolean live;
private final  @q0_2 String[] keywords;
private final  @q0_2 Boolean sticky;
private final  @q0_2 String[] subtitles;
private final  @q0_2 String provider;
private final  @q0_2 String feedId;
private final  @q0_2 DrmConfig drm ;
private final  @q0_2 List<CaptionTrack> captions;
private final  @q0_2 String language;
private final  @q0_2 AdBreak2 analytics;
private final  @o0_2 String adTag               ;
/**
 * Duration and version are primitive ints, so they are never null and hold whatever the caller
 * passed, zero included.
 */
private final  int duration ;
private final  @q0_2 String link;
    private final int version;
    private final @q0_2 String tags;
    private final @q0_2 Integer sort;
    private final @q0_2 String image;

    /**
     * Many neighbouring parameters share the type String, so a swapped pair compiles silently. The
     * parameter order also differs from the field order, so match it by name.
     */
    public PlaylistItemModel(@o0_2 a_2 player, @o0_2 MediaItem2 source, @q0_2 String title, @q0_2 String description, @q0_2 String mediaId, @q0_2 String thumbnail, @o0_2 MediaConfig config, @q0_2 String poster, @q0_2 String link, @q0_2 DrmConfig drm, @o0_2 String adTag, @q0_2 String language, @q0_2 String tags, @q0_2 AdBreak2 analytics, @q0_2 String image, @q0_2 String mediaType, @q0_2 Boolean live, @q0_2 String[] keywords, @q0_2 Boolean sticky, @q0_2 String[] subtitles, @q0_2 String provider, @q0_2 String feedId, int duration, int version, @q0_2 List<CaptionTrack> captions, @q0_2 Integer sort) {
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
    // Arrays and the captions list are stored by reference with no copy made, so later edits by
    // the caller are visible through the getters.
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

    public @q0_2 String getMediaId() {
    return mediaId;
}


    public @o0_2 MediaItem2 getSource() {
    return source;
}

    public @q0_2 String getTitle() {
    return title;
}

    public @q0_2 String getDescription() {
    return description;
}

    public List<CaptionTrack> getCaptions() {
        return captions;
    }

    public @q0_2 String[] getKeywords() {
    return keywords;
}

    public @q0_2 String getThumbnail() {
        return thumbnail;
    }

    public @o0_2 MediaConfig getConfig() {
        return config;
    }

    public @q0_2 Boolean getLive() {
    return live;
}

    public  @q0_2 String getFeedId() {
    return feedId;
}

    public  @q0_2 String getProvider() {
    return provider;
}

    public  @q0_2 String getPoster() {
    return poster;
}

    public  @q0_2 DrmConfig getDrm() {
    return drm;
}

    public  @q0_2 Boolean getSticky() {
    return sticky;
}

    public  @q0_2 String[] getSubtitles() {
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

    public @o0_2 String getAdTag() {
        return adTag;
    }

    public @q0_2 String getImage() {
        return image;
    }

    public @q0_2 String getMediaType() {
        return mediaType;
    }

    public @q0_2 String getLanguage() {
        return language;
    }

    public  @q0_2 AdBreak2 getAnalytics() {
        return analytics;
    }

    public  @q0_2 String getLink() {
        return link;
    }
}
