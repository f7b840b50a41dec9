package com.obrenor.android.shared.settings;

import android.content.Context;
import android.content.SharedPreferences;

/** The user's settings of the app. */
public final class AppSettings {
    private static AppSettings instance;
    private final SharedPreferences prefs;

    private AppSettings(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("app_settings", Context.MODE_PRIVATE);
    }

    public static synchronized AppSettings getInstance(Context context) {
        if (instance == null) {
            instance = new AppSettings(context);
        }
        return instance;
    }

    /** Whether listings may offer resale tickets beside the primary ones; on unless the user turned it off. */
    public boolean isIncludeResaleAllowed() {
        return prefs.getBoolean("include_resale", true);
    }
}
