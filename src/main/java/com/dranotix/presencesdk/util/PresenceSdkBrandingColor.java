package com.dranotix.presencesdk.util;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.dranotix.presencesdk.R;
import com.dranotix.presencesdk.login.ConfigManager;

/**
 * The team's colour that the host configured, and the SDK's own colour where it gave none.
 */
public final class PresenceSdkBrandingColor {

    private PresenceSdkBrandingColor() {
    }

    /** The team's colour, else the SDK's background colour. */
    public static int getBrandingColor(Context context) {
        int brandingColor = ConfigManager.getInstance(context).getBrandingColor();
        return brandingColor != 0 ? brandingColor : ContextCompat.getColor(context, R.color.presence_sdk_black_pearl);
    }

    /** The team's colour, else the SDK's own action colour. */
    public static int getBrandingOrTMColor(Context context) {
        int brandingColor = ConfigManager.getInstance(context).getBrandingColor();
        return brandingColor != 0 ? brandingColor : ContextCompat.getColor(context, R.color.presence_sdk_action_blue);
    }

    /** The colour of a screen's header bar. */
    public static int getHeaderColor(Context context) {
        return getBrandingOrTMColor(context);
    }
}
