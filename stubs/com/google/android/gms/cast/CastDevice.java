// Stand-in for play-services-cast's CastDevice (not served on Maven Central): a cast device, kept
// in a route's extras.
package com.google.android.gms.cast;

import android.os.Bundle;

public final class CastDevice {
    private static final String KEY = "cast.device.name";
    private static final String KEY_ID = "cast.device.id";
    private final String deviceId;
    private final String friendlyName;

    public CastDevice(String deviceId, String friendlyName) {
        this.deviceId = deviceId;
        this.friendlyName = friendlyName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    public void putInBundle(Bundle bundle) {
        bundle.putString(KEY_ID, deviceId);
        bundle.putString(KEY, friendlyName);
    }

    /**
     * The device a route's extras hold, or null for a route that is no cast device.
     */
    public static CastDevice getFromBundle(Bundle bundle) {
        if (bundle == null || !bundle.containsKey(KEY)) {
            return null;
        }
        return new CastDevice(bundle.getString(KEY_ID), bundle.getString(KEY));
    }
}
