package com.dranotix.presencesdk.util;

import android.content.Context;

import com.dranotix.presencesdk.login.ConfigManager;

import java.util.Locale;

/**
 * The language the SDK's requests and web pages ask for.
 */
public final class LocaleHelper {

    private LocaleHelper() {
    }

    /** The device's language for the Accept-Language header, as language-COUNTRY (en-US). */
    public static String getAcceptLanguageHeader() {
        return Locale.getDefault().toLanguageTag();
    }

    /** The market's locale as web pages take it, in lower case (en-us). */
    public static String getLocaleForWeb(Context context) {
        return ConfigManager.getInstance(context).getLocale().toLowerCase(Locale.ROOT);
    }
}
