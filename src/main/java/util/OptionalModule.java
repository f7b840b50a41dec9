package util;

/**
 * The optional libraries the player uses when they are present, by a class each one holds.
 * available caches a successful lookup.
 */
public enum OptionalModule {
    IMA("com.google.ads.interactivemedia.v3.api.ImaSdkFactory"),
    CHROMECAST("com.google.android.gms.cast.framework.CastContext");

    public final String identifier;
    public boolean available;

    OptionalModule(String identifier) {
        this.identifier = identifier;
    }
}
