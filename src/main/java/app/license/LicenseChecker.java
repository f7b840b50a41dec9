/*
 * Decides which license types may use which player features and logs refusals. A static table maps
 * each feature to its permitted license types, and validateLicense and checkFeature consult it
 * through isAllowed. getRequiredFeatures inspects a player configuration and lists the features it
 * needs. Refusals only log an error: validateLicense returns nothing and checkFeature returns
 * false.
 */
package app.license;

import android.content.Context;
import android.util.Log;

import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.configuration.ads.dai.ImaDaiAdvertisingConfig;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import playerconfig.ConfigFeatures;

public final class LicenseChecker {
    /**
     * Every current LicenseFeature value is covered by the switch and gets the same five permitted
     * types; isAllowed needs an entry for any feature it is asked about.
     */
    private static final HashMap<LicenseFeature, LicenseType[]> allowedTypes;

    static {
        HashMap<LicenseFeature, LicenseType[]> hashMap = new HashMap<>();
        allowedTypes = hashMap;
        LicenseFeature[] values = LicenseFeature.values();
        for (LicenseFeature licenseFeature : values) {
            switch (licenseFeature) {
                case SETUP:
                case DRM:
                case RECOMMENDATIONS:
                case IMA_DAI:
                case CASTING:
                case ADS:
                    hashMap.put(licenseFeature, new LicenseType[]{LicenseType.ENTERPRISE, LicenseType.UNLIMITED, LicenseType.LEGACY_ADS, LicenseType.TRIAL, LicenseType.DEVELOPER});
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Only logs and returns nothing. Example: ENTERPRISE with expiration 5 passes the setup check
     * but logs unexpected expiry; INVALID with expiration 5 logs both the setup refusal and the
     * invalid-with-expiry message; TRIAL with expiration 5 logs nothing.
     */
    public static void validateLicense(Context context, LicenseType licenseType, long expiration) {
        if (!isAllowed(LicenseFeature.SETUP, licenseType)) {
            Log.e("LICENSE ERROR", context.getString(sdk.R.string.license_setup_refused, licenseType));
        }
        // INVALID is tested first, so an INVALID license with an expiry gets its own message and
        // skips the unexpected-expiry branch.
        if (licenseType == LicenseType.INVALID && expiration > 0) {
            Log.e("LICENSE ERROR", context.getString(sdk.R.string.license_invalid_with_expiry));
        } else if (!(licenseType == LicenseType.TRIAL || licenseType == LicenseType.DEVELOPER) && expiration > 0) {
            Log.e("LICENSE ERROR", context.getString(sdk.R.string.license_unexpected_expiry));
        }
    }

    /**
     * Returns isAllowed's answer and logs one error when it is false.
     */
    public static boolean checkFeature(Context context, LicenseFeature licenseFeature, LicenseType licenseType) {
        boolean allowed = isAllowed(licenseFeature, licenseType);
        if (allowed) {
            return true;
        }
        Log.e("LICENSE ERROR", context.getString(sdk.R.string.license_feature_refused, licenseType));
        return false;
    }

    /**
     * Linear scan of the feature's permitted array; a null licenseType matches nothing and yields
     * false.
     */
    private static boolean isAllowed(LicenseFeature licenseFeature, LicenseType licenseType) {
        for (LicenseType allowedType : allowedTypes.get(licenseFeature)) {
            if (allowedType == licenseType) {
                return true;
            }
        }
        return false;
    }

    /**
     * Collects features in the order ADS, DRM, IMA_DAI, each at most once; when none apply it
     * returns an empty array.
     */
    public static LicenseFeature[] getRequiredFeatures(PlayerConfig playerConfig) {
        LinkedList linkedList = new LinkedList();
        if (ConfigFeatures.hasAds(playerConfig.getAdvertisingConfig(), playerConfig.getPlaylist())) {
            linkedList.add(LicenseFeature.ADS);
        }
        if (ConfigFeatures.hasDrm(playerConfig.getPlaylist())) {
            linkedList.add(LicenseFeature.DRM);
        }
        // Set when the advertising config is IMA DAI, so the playlist scan below is skipped and
        // IMA_DAI is not added twice.
        boolean usesImaDai = false;
        if (playerConfig.getAdvertisingConfig() != null && (playerConfig.getAdvertisingConfig() instanceof ImaDaiAdvertisingConfig)) {
            usesImaDai = true;
            linkedList.add(LicenseFeature.IMA_DAI);
        }
        if (!usesImaDai && playerConfig.getPlaylist() != null) {
            // Stops at the first playlist item that carries IMA DAI settings.
            Iterator<PlaylistItem> iterator = playerConfig.getPlaylist().iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                } else if (iterator.next().getImaDaiSettings() != null) {
                    linkedList.add(LicenseFeature.IMA_DAI);
                    break;
                }
            }
        }
        // The list is a raw LinkedList, so the array from toArray needs the cast.
        return (LicenseFeature[]) linkedList.toArray(new LicenseFeature[linkedList.size()]);
    }
}
