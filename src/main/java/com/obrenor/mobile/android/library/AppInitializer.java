package com.obrenor.mobile.android.library;

import com.obrenor.android.shared.Analytics;
import com.obrenor.android.shared.settings.AppSettings;
import com.obrenor.app.ServiceProvider;

/** Prepares the app once per process before its first screen loads data. */
public final class AppInitializer {
    private static final AppInitializer INSTANCE = new AppInitializer();

    private AppInitializer() {
    }

    public static AppInitializer getInstance() {
        return INSTANCE;
    }

    /** Marks the settings as set up, which lets later starts tell a first run from a return. */
    public void initialize() {
        AppSettings.getInstance(Analytics.getContext()).setInitialized(true);
    }

    /** The app's web services and local stores once a build provides them; null while it has none. */
    public ServiceProvider getServices() {
        return null;
    }
}
