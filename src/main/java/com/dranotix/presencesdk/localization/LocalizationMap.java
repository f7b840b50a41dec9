package com.dranotix.presencesdk.localization;

import android.content.res.Resources;

/**
 * The SDK's texts by key, in the device's language: a key names a string resource of the app.
 */
public class LocalizationMap {

    private final Resources resources;
    private final String packageName;

    LocalizationMap(Resources resources, String packageName) {
        this.resources = resources;
        this.packageName = packageName;
    }

    /** The key's text, or "" when there is none. */
    public String getString(String key) {
        int id = resources.getIdentifier(key, "string", packageName);
        return id == 0 ? "" : resources.getString(id);
    }
}
