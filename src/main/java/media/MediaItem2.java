package media;

/**
 * Where an ad break sits in the content.
 */
public enum MediaItem2 {
    PRE,
    MID,
    POST,
    UNKNOWN;

    /**
     * A break's offset as text: "pre", "mid" or "post", or seconds into the content (0 before it,
     * negative after it, positive within it). Anything else is UNKNOWN.
     */
    public static MediaItem2 fromString(String offset) {
        if (offset == null) {
            return UNKNOWN;
        }
        switch (offset.trim().toLowerCase(java.util.Locale.US)) {
            case "pre":
                return PRE;
            case "mid":
                return MID;
            case "post":
                return POST;
            default:
                break;
        }
        try {
            double seconds = Double.parseDouble(offset.trim());
            return seconds == 0 ? PRE : seconds < 0 ? POST : MID;
        } catch (NumberFormatException e) {
            return UNKNOWN;
        }
    }
}
