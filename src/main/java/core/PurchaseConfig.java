/*
 * Carries the purchase SDK settings (API key, brand color and name, environment, host type and
 * three feature flags) from a fluent Builder into a PurchaseConfig whose private fields have no
 * setters, so they stay as built. The Builder starts with a default brand color and brand name,
 * and build() checks the API key before copying every builder field across. setHostType also
 * writes the process-wide HostTypeData.hostType at the moment it is called, not at build(), so the
 * last call on any Builder wins even if that Builder is never built. The key check reads debug, so
 * setDebug must run before build() to affect it.
 */
package core;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;

import com.dranotix.voltron.datamodel.HostType;
import com.dranotix.voltron.datamodel.HostTypeData;

import config.PurchaseEnvironment;
import config.PurchaseHostType;

public class PurchaseConfig {
    /**
     * Holds message text, not a key: checkApiKey throws it when debug is set, or logs it
     * otherwise, whenever the supplied key is empty.
     */
    private final static String apiKey = "An API key must be set via TicketmasterConfig\n" +
            "before initializing the SDK. To get a developer API key,"
            + "visit http://developer.dranotix.com/";


    /**
     * Can be null or empty only when the caller passed such a key with debug off, because build()
     * then just logs and carries on.
     */
    private final String apiKeyValue;
    @androidx.annotation.ColorInt
    private final int brandColor;
    private final String brandName;
    private PurchaseEnvironment environment;
    private PurchaseHostType hostType;
    private final boolean debug;
    private final boolean favoriteIconEnabled;
    private final boolean domainOverrideEnabled;

    /**
     * build() runs checkApiKey before calling this; the constructor itself validates nothing.
     * Values are copied at this moment, so setter calls made on the builder afterwards only rebind
     * the builder's fields and leave this object unchanged.
     */
    public PurchaseConfig(Builder builder) {
        this.brandColor = builder.brandColor;
        this.brandName = builder.brandName;
        this.debug = builder.debug;
        this.apiKeyValue = builder.apiKeyValue;
        this.favoriteIconEnabled = builder.favoriteIconEnabled;
        this.hostType = builder.hostType;
        this.environment = builder.environment;
        this.domainOverrideEnabled = builder.domainOverrideEnabled;
    }

    public boolean isDomainOverrideEnabled() {
        return this.domainOverrideEnabled;
    }

    public String getApiKey() {
        return this.apiKeyValue;
    }

    public int getBrandColor() {
        return this.brandColor;
    }

    public String getBrandName() {
        return this.brandName;
    }

    public PurchaseEnvironment getEnvironment() {
        return this.environment;
    }

    public PurchaseHostType getHostType() {
        return this.hostType;
    }

    public boolean isDebug() {
        return this.debug;
    }

    public boolean isFavoriteIconEnabled() {
        return this.favoriteIconEnabled;
    }

    public static class Builder {
        private final String apiKeyValue;
        @androidx.annotation.ColorInt
        private int brandColor;
        private String brandName;
        private boolean debug;
        private boolean favoriteIconEnabled;
        private PurchaseHostType hostType;
        private PurchaseEnvironment environment;
        private boolean domainOverrideEnabled;

        /**
         * The key is only stored here; it is checked later, in build(), so a null key does not
         * fail at this point.
         */
        public Builder(String apiKey) {
            this.apiKeyValue = apiKey;
            // These defaults stay in effect when setBrandColor or setBrandName is never called;
            // Color.parseColor reads a six-digit #RRGGBB value as fully opaque.
            this.brandColor = Color.parseColor("#009CDE");
            this.brandName = "ticketmaster";
        }

        /**
         * TextUtils.isEmpty treats null and "" the same. With debug true the empty key throws
         * IllegalStateException out of build(); with debug false only an error is logged under the
         * tag TicketmasterPurchase and build() still returns a config.
         */
        private void checkApiKey() {
            if (TextUtils.isEmpty(this.apiKeyValue)) {
                if (this.debug) {
                    throw new IllegalStateException(PurchaseConfig.apiKey);
                } else {
                    Log.e("TicketmasterPurchase", PurchaseConfig.apiKey);
                }
            }
        }

        public PurchaseConfig.Builder setBrandColor(@androidx.annotation.ColorInt int brandColor) {
            this.brandColor = brandColor;
            return this;
        }

        public PurchaseConfig.Builder setBrandName(String brandName) {
            this.brandName = brandName;
            return this;
        }

        public PurchaseConfig build() {
            this.checkApiKey();
            return new PurchaseConfig(this);
        }

        public PurchaseConfig.Builder setEnvironment(PurchaseEnvironment environment) {
            this.environment = environment;
            return this;
        }

        public PurchaseConfig.Builder setHostType(PurchaseHostType hostType) {
            // Only US maps to HostType.US; every other value, including null, sets HostType.UK.
            // The global is written at once, even if this builder is later discarded.
            if (hostType == PurchaseHostType.US) {
                HostTypeData.hostType = HostType.US;
            } else {
                HostTypeData.hostType = HostType.UK;
            }
            this.hostType = hostType;
            return this;
        }

        /**
         * Read by checkApiKey during build(), so it must be set first; PurchaseSdk.initialize also
         * passes it to Voltron as its logging switch.
         */
        public PurchaseConfig.Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        /**
         * Lets the domain given to the purchase builder (withClubId) replace the event page host.
         */
        public PurchaseConfig.Builder setDomainOverrideEnabled(boolean domainOverrideEnabled) {
            this.domainOverrideEnabled = domainOverrideEnabled;
            return this;
        }

        public PurchaseConfig.Builder setFavoriteIconEnabled(boolean isFavoriteIconEnabled) {
            this.favoriteIconEnabled = isFavoriteIconEnabled;
            return this;
        }
    }
}
