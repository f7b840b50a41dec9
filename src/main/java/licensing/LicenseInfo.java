package licensing;

import app.license.LicenseType;

/**
 * The licence the page read from the player key: its type, token and expiry.
 */
public final class LicenseInfo {
    public final LicenseType type;
    public final String token;
    public final long expiration;

    public LicenseInfo(LicenseType type, String token, long expiration) {
        this.type = type;
        this.token = token;
        this.expiration = expiration;
    }
}
