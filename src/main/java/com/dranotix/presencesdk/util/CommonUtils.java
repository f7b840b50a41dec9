package com.dranotix.presencesdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.dranotix.presencesdk.PresenceSDK;
import com.dranotix.presencesdk.R;
import com.dranotix.presencesdk.login.ConfigManager;

import secureentry.SecureEntryClock;

/**
 * Small helpers the SDK's screens share.
 */
public final class CommonUtils {

    private static SecureEntryClock secureEntryClock;

    private CommonUtils() {
    }

    /** The SDK's version as the request headers name it. */
    public static String getPsdkVersionString() {
        return PresenceSDK.VERSION_NUMBER;
    }

    /** The clock that rotating entry barcodes are shown by; one for the app. */
    public static synchronized SecureEntryClock getSecureEntryClock(Context context) {
        if (secureEntryClock == null) {
            secureEntryClock = new SecureEntryClock(context);
        }
        return secureEntryClock;
    }

    /** The team's name as the host configured it. */
    public static String getTeamName(Context context) {
        return ConfigManager.getInstance(context).getTeamDisplayName();
    }

    /** The host app is the vendor's own app (the one whose package the SDK's resources name). */
    public static boolean checkIfTmApp(Context context) {
        return context.getPackageName().equals(context.getString(R.string.presence_sdk_vendor_app_package));
    }

    /** The host app is the partner app (the other one whose package the SDK's resources name). */
    public static boolean checkIfLnApp(Context context) {
        return context.getPackageName().equals(context.getString(R.string.presence_sdk_partner_app_package));
    }

    /** Colours the status bar like the screen's header. */
    public static void changeStatusBarColor(Window window, Context context) {
        window.setStatusBarColor(PresenceSdkBrandingColor.getHeaderColor(context));
    }

    /** The colour with its alpha scaled by the ratio (0.5f: half as opaque). */
    public static int getColorWithAlpha(int color, float ratio) {
        return Color.argb(Math.round(Color.alpha(color) * ratio), Color.red(color), Color.green(color), Color.blue(color));
    }

    /** The view no longer takes clicks and shows so, faded. */
    public static void setDisabled(View view) {
        view.setEnabled(false);
        view.setAlpha(0.5f);
    }

    /** Paints the buttons in the team's colour, their text in the theme's colour readable on it. */
    public static void changeButtonsToBranding(Activity activity, Button... buttons) {
        if (activity == null) {
            return;
        }
        int brandingColor = PresenceSdkBrandingColor.getBrandingOrTMColor(activity);
        int textColor = PresenceSdkThemeUtil.getTheme(activity).getColor();
        for (Button button : buttons) {
            button.setBackgroundTintList(ColorStateList.valueOf(brandingColor));
            button.setTextColor(textColor);
        }
    }
}
