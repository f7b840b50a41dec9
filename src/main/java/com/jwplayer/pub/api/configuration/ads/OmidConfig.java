package com.jwplayer.pub.api.configuration.ads;

import java.util.List;

/**
 * Open Measurement settings of VAST ads: whether ads are measured, the verification vendors
 * allowed (none listed allows all) and the custom reference data of the ad sessions.
 */
public class OmidConfig {
    private final boolean enabled;
    private final List<String> allowedVendors;
    private final String customReferenceData;

    public OmidConfig(boolean enabled, List<String> allowedVendors, String customReferenceData) {
        this.enabled = enabled;
        this.allowedVendors = allowedVendors;
        this.customReferenceData = customReferenceData;
    }

    /** The verification vendors allowed. */
    public List<String> getAllowedVendors() {
        return allowedVendors;
    }

    /** The custom reference data. */
    public String getCustomReferenceData() {
        return customReferenceData;
    }

    /** Whether ads are measured. */
    public boolean isEnabled() {
        return enabled;
    }
}
