package com.obrenor.mobile.android.library.dataservices;

import android.os.Bundle;

/** Reads a push message's data. */
final class NotificationBundles {
    private NotificationBundles() {
    }

    /** The message's known values ({@link NotificationKey}) as text; the others are left out. */
    static Bundle parse(Bundle extras) {
        Bundle values = new Bundle();
        for (NotificationKey key : NotificationKey.values()) {
            Object value = extras.get(key.getBundleKey());
            if (value != null) {
                values.putString(key.getBundleKey(), String.valueOf(value));
            }
        }
        return values;
    }
}
