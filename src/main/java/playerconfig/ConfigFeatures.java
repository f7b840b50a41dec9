package playerconfig;

import com.jwplayer.pub.api.configuration.ads.AdvertisingConfig;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import java.util.List;

/**
 * Which licensed features a player config uses.
 */
public final class ConfigFeatures {

    /**
     * Ads are used when the config has an advertising section or an item has its own ad schedule.
     */
    public static boolean hasAds(AdvertisingConfig advertisingConfig, List<PlaylistItem> playlist) {
        if (advertisingConfig != null) {
            return true;
        }
        if (playlist != null) {
            for (PlaylistItem item : playlist) {
                if (item.getAdSchedule() != null && !item.getAdSchedule().isEmpty()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * DRM is used when an item has a DRM callback.
     */
    public static boolean hasDrm(List<PlaylistItem> playlist) {
        if (playlist != null) {
            for (PlaylistItem item : playlist) {
                if (item.getMediaDrmCallback() != null) {
                    return true;
                }
            }
        }
        return false;
    }
}
