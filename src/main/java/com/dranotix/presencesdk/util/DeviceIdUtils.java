package com.dranotix.presencesdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;
import java.util.UUID;

/**
 * The device's id for the SDK's requests, and the device's language.
 */
public final class DeviceIdUtils {

    private static final String PREFERENCES_FILE = "presence_sdk_device";
    private static final String DEVICE_ID_KEY = "device_id";

    private DeviceIdUtils() {
    }

    /** A random id made on the first call and kept from then on. */
    public static synchronized String getUniqueUserId(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
        String id = preferences.getString(DEVICE_ID_KEY, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString(DEVICE_ID_KEY, id).apply();
        }
        return id;
    }

    public static boolean isFrench() {
        return "fr".equals(Locale.getDefault().getLanguage());
    }
}
