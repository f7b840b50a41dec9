package ads;

import com.jwplayer.pub.api.media.ads.AdBreak;

import adbreaks.AdBreakType;

public final class AdBreakMapper {

    /**
     * A null or empty offset gives UNKNOWN. Any offset other than "pre" or "post" counts as MID.
     */
    public static AdBreakType toBreakType(AdBreak jwBreak) {
        if (jwBreak.getOffset() == null || jwBreak.getOffset().isEmpty()) {
            return AdBreakType.UNKNOWN;
        } else if (jwBreak.getOffset().equals("pre")) {
            return AdBreakType.PRE;
        } else if (jwBreak.getOffset().equals("post")) {
            return AdBreakType.POST;
        } else {
            return AdBreakType.MID;
        }
    }

}
