package ads.player;

import media.MediaItem2;

import k7.d_2;

/**
 * Maps {@link MediaItem2} to OMSDK {@link d_2} positions, used when
 * building the {@link k7.e_2} properties at ad load time.
 */
public final class PositionMapper
{

    /**
     * A null mediaPosition throws NullPointerException from the switch, and the result is never
     * null.
     */
    public static d_2 toPosition(MediaItem2 mediaPosition) {
        d_2 position = d_2.STANDALONE;

        switch (mediaPosition)
        {
            case PRE:
                position = d_2.PREROLL;
                break;
            case MID:
                position = d_2.MIDROLL;
                break;
            case POST:
                position = d_2.POSTROLL;
                break;
            // Any other MediaItem2 value keeps STANDALONE.
            default:break;
        }

        return position;
    }

}
