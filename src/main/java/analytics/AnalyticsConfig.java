/*
 * Gathers, at construction, the host app's package name and version name and the device's model
 * and OS API level into final fields. The version comes from the package manager's entry for the
 * app's own package. A missing entry or a null versionName leaves it as an empty string.
 */
package analytics;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * The facts about the host app and device the player page reports with its analytics.
 */
public final class AnalyticsConfig {
    public final String packageName;
    public final String appVersion;
    public final String deviceModel;
    public final int osVersion;

    public AnalyticsConfig(Context context) {
        packageName = context.getPackageName();
        String version = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            version = info.versionName != null ? info.versionName : "";
        } catch (PackageManager.NameNotFoundException e) {
            // no version
        }
        appVersion = version;
        deviceModel = Build.MODEL;
        // This is the API level number, not the release name.
        osVersion = Build.VERSION.SDK_INT;
    }
}
