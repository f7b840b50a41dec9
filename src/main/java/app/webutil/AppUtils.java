/*
 * Static helpers for the web layer. They check whether the running app's package is one of six
 * fixed package names and measure how far a WebView's scaled content runs past its visible height.
 * They also look up string resources by name with a default, recognise checkout-order URLs by host
 * and path, and test event ids for blankness.
 */
package app.webutil;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

public class AppUtils {
    private static final String PACKAGE_NA = "com.example.mobile.android.na";
    private static final String PACKAGE_UK = "com.example.mobile.android.uk";
    private static final String PACKAGE_IE = "com.example.mobile.android.ie";
    private static final String PACKAGE_AU = "com.example.mobile.android.au";
    private static final String PACKAGE_NZ = "com.example.mobile.android.nz";
    private static final String PACKAGE_FORYOU = "com.example.mobile.android.foryou";

    public static boolean isKnownHostApp(Context context) {
        // Compares the app's package name against each constant, ignoring case, and stops at the
        // first match.
        return PACKAGE_NA.equalsIgnoreCase(context.getApplicationInfo().packageName) || PACKAGE_UK.equalsIgnoreCase(context.getApplicationInfo().packageName) || PACKAGE_IE.equalsIgnoreCase(context.getApplicationInfo().packageName) || PACKAGE_AU.equalsIgnoreCase(context.getApplicationInfo().packageName) || PACKAGE_NZ.equalsIgnoreCase(context.getApplicationInfo().packageName) || PACKAGE_FORYOU.equalsIgnoreCase(context.getApplicationInfo().packageName);
    }

    // Scaled content height in pixels minus the visible height of the view.
    public static float getContentOverflow(WebView webView) {
        // Example: content height 1000, scaleY 1 and density 2 give 2000; with a view height of
        // 1500 the result is 500. It is negative when the content fits.
        return ((webView.getContentHeight() * webView.getScaleY()) * webView.getContext().getResources().getDisplayMetrics().density) - webView.getHeight();
    }

    // Resources are looked up in the package that owns the app icon, falling back to the app package.
    static String getResourcePackage(Context context) {
        int icon = context.getApplicationContext().getApplicationInfo().icon;
        // An icon id of 0 means no icon is set.
        return icon > 0 ? context.getResources().getResourcePackageName(icon) : context.getPackageName();
    }

    static int getResourceId(Context context, String key, String resourceType) {
        return context.getResources().getIdentifier(key, resourceType, getResourcePackage(context));
    }

    public static String getStringResource(Context context, String key, String defaultValue) {
        if (context != null) {
            Resources resources = context.getResources();
            if (resources != null) {
                int resourceId = getResourceId(context, key, "string");
                // getIdentifier returns 0 when no such resource exists, so the default is used. A
                // null context or resources also yields the default.
                if (resourceId > 0) {
                    return resources.getString(resourceId);
                }
            }
        }
        return defaultValue;
    }

    public static boolean isCheckoutUrl(String url) {
        boolean z = false;
        if (url == null) {
            return false;
        }
        Uri parse = Uri.parse(url);
        String host = parse.getHost();
        if (host == null) {
            return false;
        }
        // Both tests must pass. For example, a host containing .examplevendor with checkout/order
        // in the URL gives true. The path test checks the whole URL string, including any query.
        if ((host.contains(".examplevendor") || host.contains(".examplepartner")) && url.contains("checkout/order")) {
            z = true;
        }
        return z;
    }

    public static boolean isBlankEventId(String eventId) {
        // Null, empty or whitespace-only ids count as blank; the first check keeps trim from being
        // called on null.
        return TextUtils.isEmpty(eventId) || TextUtils.isEmpty(eventId.trim());
    }
}
