package captions;

import java.util.List;

/**
 * A verification an ad carries for Open Measurement: the vendor, its script, the parameters the
 * script is given and the URLs that hear of an error.
 */
public class CaptionTrack {
    private final String vendorKey;
    private final String scriptUrl;
    private final String verificationParameters;
    private final List<String> errorUrls;

    public CaptionTrack(String vendorKey, String scriptUrl, String verificationParameters, List<String> errorUrls) {
        this.vendorKey = vendorKey;
        this.scriptUrl = scriptUrl;
        this.verificationParameters = verificationParameters;
        this.errorUrls = errorUrls;
    }

    public String getVendorKey() {
        return vendorKey;
    }

    public String getScriptUrl() {
        return scriptUrl;
    }

    public String getVerificationParameters() {
        return verificationParameters;
    }

    public List<String> getErrorUrls() {
        return errorUrls;
    }
}
