package com.obrenor.mobile.android.library;

import android.app.Application;

import com.obrenor.android.shared.Analytics;
import com.obrenor.android.shared.SharedServices;
import com.obrenor.app.AppConfig;

import java.util.List;
import java.util.Locale;

/**
 * The native app's Application: a build says which screen is home, which tabs it shows, its
 * locale, the services it shares with the shared library and its configuration.
 */
public abstract class App extends Application {
    private static App instance;
    private AppConfig config;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Locale.setDefault(getLocale());
        Analytics.attach(this);
        config = createConfig();
    }

    /** The shared library knows the app from its start, before any of its components (a receiver) is made. */
    @Override
    protected void attachBaseContext(android.content.Context base) {
        super.attachBaseContext(base);
        Analytics.attach(this);
    }

    public AppConfig getConfig() {
        return config;
    }

    public abstract Class getHomeActivityClass();

    /** The {@link com.obrenor.mobile.android.library.tabs.TabGroup}s of the home screen, in order. */
    public abstract List getTabs();

    public abstract Locale getLocale();

    public abstract SharedServices getSharedServices();

    public abstract AppConfig createConfig();
}
