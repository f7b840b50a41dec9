// Stand-in for the Open Measurement SDK (the IAB viewability and verification SDK; not served by a
// registry here), under the short names the player code gives its parts: an ad session's context: the partner, the SDK's own script, the verification
// scripts and the custom reference data.
package j7;

import android.webkit.WebView;

import java.util.List;

public final class d_2 {
    final i_2 partner;
    final WebView webView;
    final String omidScript;
    final List<k_2> resources;
    final String contentUrl;
    final String customReferenceData;
    final e_2 type;

    public d_2(i_2 partner, WebView webView, String omidScript, List<k_2> resources, String contentUrl,
               String customReferenceData, e_2 type) {
        this.partner = partner;
        this.webView = webView;
        this.omidScript = omidScript;
        this.resources = resources;
        this.contentUrl = contentUrl;
        this.customReferenceData = customReferenceData;
        this.type = type;
    }
}
