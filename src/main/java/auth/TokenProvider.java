package auth;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the player key the host app declares in its manifest (meta-data "player.license_key");
 * without one the key is empty.
 */
public final class TokenProvider {
    public static final String META_DATA_KEY = "player.license_key";

    public String getToken(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            String key = metaData != null ? metaData.getString(META_DATA_KEY) : null;
            return key != null ? key : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
