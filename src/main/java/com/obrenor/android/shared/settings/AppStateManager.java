package com.obrenor.android.shared.settings;

import android.content.Context;

/** Keeps the app's state when it leaves the screen. */
public final class AppStateManager {
    private AppStateManager() {
    }

    public static void save(Context context) {
        AppSettings.getInstance(context).save();
    }
}
