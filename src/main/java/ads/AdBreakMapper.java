/*
 * Maps a JW Player ad break to a break position from its offset string. A missing or empty offset
 * is unknown, "pre" and "post" must match exactly, and any other offset counts as mid.
 */
package ads;

import com.jwplayer.pub.api.media.ads.AdBreak;

import media.MediaItem2;

public final class AdBreakMapper {

    public static MediaItem2 toBreakType(AdBreak jwBreak) {
        if (jwBreak.getOffset() == null || jwBreak.getOffset().isEmpty()) {
            return MediaItem2.UNKNOWN;
        } else if (jwBreak.getOffset().equals("pre")) {
            return MediaItem2.PRE;
        } else if (jwBreak.getOffset().equals("post")) {
            return MediaItem2.POST;
        } else {
            return MediaItem2.MID;
        }
    }

}
