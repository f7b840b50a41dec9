package com.obrenor.mobile.android.library;

import com.obrenor.android.shared.Analytics;
import com.obrenor.android.shared.settings.AppSettings;
import com.obrenor.app.ServiceProvider;
import com.obrenor.mobile.android.library.dataservices.DataServices;
import com.obrenor.mobile.android.library.dataservices.EventManager;

/** Prepares the app once per process before its first screen loads data. */
public final class AppInitializer {
    private static final AppInitializer INSTANCE = new AppInitializer();
    private final DataServices services = new DataServices();

    private AppInitializer() {
    }

    public static AppInitializer getInstance() {
        return INSTANCE;
    }

    /** Marks the settings as set up, which lets later starts tell a first run from a return. */
    public void initialize() {
        AppSettings.getInstance(Analytics.getContext()).setInitialized(true);
    }

    /** The app's web services and local stores. */
    public ServiceProvider getServices() {
        return services;
    }

    /** The downloaded market's events. */
    public EventManager getEventManager() {
        return new EventManager(DataServices.getDatabase());
    }
}
