// Stand-in for the Open Measurement SDK (the IAB viewability and verification SDK; not served by a
// registry here), under the short names the player code gives its parts: a verification script: its vendor, URL and parameters.
package j7;

import java.net.URL;

public final class k_2 {
    final String vendorKey;
    final URL url;
    final String parameters;

    public k_2(String vendorKey, URL url, String parameters) {
        this.vendorKey = vendorKey;
        this.url = url;
        this.parameters = parameters;
    }
}
