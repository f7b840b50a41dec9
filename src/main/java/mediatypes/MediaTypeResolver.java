package mediatypes;

import java.util.Locale;

import sources.SourceType;

/**
 * Works out a source's type from its given name or from its URL.
 */
public final class MediaTypeResolver {

    /**
     * The type with this upper-case name, or null when there is none.
     */
    public static SourceType fromName(String name) {
        for (SourceType type : SourceType.values()) {
            if (type.name().equals(name)) {
                return type;
            }
        }
        return null;
    }

    /**
     * The type from the URL's file extension (query and fragment left out); MP4 when it names no
     * other.
     */
    public static SourceType fromUrl(String url) {
        String path = url.toLowerCase(Locale.US);
        int cut = path.indexOf('?');
        if (cut >= 0) path = path.substring(0, cut);
        cut = path.indexOf('#');
        if (cut >= 0) path = path.substring(0, cut);
        if (path.endsWith(".m3u8")) return SourceType.HLS;
        if (path.endsWith(".mpd")) return SourceType.DASH;
        if (path.endsWith(".webm")) return SourceType.WEBM;
        if (path.endsWith(".aac")) return SourceType.AAC;
        if (path.endsWith(".mp3")) return SourceType.MP3;
        return SourceType.MP4;
    }
}
