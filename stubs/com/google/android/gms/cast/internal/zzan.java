// Stand-in for play-services-cast's internal exception (not served on Maven Central; its name is
// the library's own): a request could not be sent because the device is not connected.
package com.google.android.gms.cast.internal;

public class zzan extends Exception {
    public zzan(String message) {
        super(message);
    }
}
