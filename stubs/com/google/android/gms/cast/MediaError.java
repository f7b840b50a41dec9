// Stand-in for play-services-cast's MediaError (not served on Maven Central): a receiver's error
// answer to a media request, its type and reason.
package com.google.android.gms.cast;

public class MediaError {
    private final String type;
    private final String reason;

    public MediaError(String type, String reason) {
        this.type = type;
        this.reason = reason;
    }
}
