package com.obrenor.app;

/**
 * The configuration a build of the app gives at start ({@code App.createConfig}); the settings
 * themselves are read from resources by {@link com.obrenor.android.shared.config.AppConfig}.
 */
public interface AppConfig {
}
