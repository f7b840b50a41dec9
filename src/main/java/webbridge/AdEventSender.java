/*
 * Abstract sink for an ad event name, two flags and any number of license features.
 */
package webbridge;

import app.license.LicenseFeature;

public abstract class AdEventSender {
    public abstract void sendAdEvent(String event, boolean first, boolean second, LicenseFeature... features);
}
