/*
 * Describes one media track reported by a player: its name, URL, bitrate and height, all fixed at
 * construction.
 */
package app.event2;

import com.jwplayer.pub.api.PlayerApi;

import androidx.annotation.NonNull;

public class MediaTrackEvent extends PlayerEvent {
    private final String name;
    private final String url;
    /**
     * Bitrate and height are stored exactly as passed, without validation, so zero or negative
     * values reach listeners unchanged.
     */
    private final int bitrate;
    private final int height;

    public MediaTrackEvent(@NonNull PlayerApi player,
                           @NonNull String name,
                           @NonNull String url,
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

    @NonNull
    public String getUrl() {
        return url;
    }

    @NonNull
    public String getName() {
        return name;
    }
}
