package app.event2;

import com.jwplayer.pub.api.a_2;

import k0.o0_2;

/**
 * Describes a media track by its name, URL, bitrate and height.
 */
public class MediaTrackEvent extends PlayerEvent {
    private final String name;
    private final String url;
    private final int bitrate;
    private final int height;

    /**
     * Bitrate and height are ints, stored without range checks.
     */
    public MediaTrackEvent(@o0_2 a_2 player,
                           @o0_2 String name,
                           @o0_2 String url,
                           int bitrate,
                           int height) {
        super(player);
        this.name = name;
        this.url = url;
        this.bitrate = bitrate;
        this.height = height;
    }

    public int getBitrate() {
        return bitrate;
    }

    public int getHeight() {
        return height;
    }

    @o0_2
    public String getUrl() {
        return url;
    }

    @o0_2
    public String getName() {
        return name;
    }
}
