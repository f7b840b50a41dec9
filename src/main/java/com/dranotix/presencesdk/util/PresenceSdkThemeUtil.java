package com.dranotix.presencesdk.util;

import android.content.Context;

import androidx.core.graphics.ColorUtils;

/**
 * Picks the theme that keeps text readable on the team's colour.
 */
public final class PresenceSdkThemeUtil {

    private PresenceSdkThemeUtil() {
    }

    public static PresenceSdkTheme getTheme(Context context) {
        int brandingColor = PresenceSdkBrandingColor.getBrandingOrTMColor(context);
        return ColorUtils.calculateLuminance(brandingColor) > 0.5 ? PresenceSdkTheme.DARK : PresenceSdkTheme.LIGHT;
    }
}
