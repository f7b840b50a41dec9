package com.obrenor.app.model;

import com.obrenor.mobile.android.na.R;

/** Features a build turns on or off, each with the boolean resource that says so. */
public enum ConfigKey {
    favoriteArtists(R.bool.tm_favorite_artists_enabled);

    private final int setting;

    ConfigKey(int setting) {
        this.setting = setting;
    }

    public int getSetting() {
        return setting;
    }
}
