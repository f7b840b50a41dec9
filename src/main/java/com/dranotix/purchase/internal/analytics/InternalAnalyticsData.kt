/*
 * Holds one completed ticket purchase and turns it into a flat map of string hit parameters for
 * analytics. The class body holds the parameter keys and the fixed values as properties.
 * buildParamMap writes the fixed values first, then the purchase fields as strings. isTest decides
 * which of the two property values goes under the property key.
 */
package com.dranotix.purchase.internal.analytics

import androidx.annotation.Keep

@Keep
data class InternalAnalyticsData(
        val transactionID: String,
        val transactionRevenue: Double,
        val baseProductTax: Double,
        val baseProductShippingFee: Double,

        val eventName: String,
        val eventID: String,
        val unitPrice: Double,
        val ticketQuantity: Int,
        val totalFees: Double,
        val majorCategory: String,
        val minorCategory: String,
        val currencyCode: String,

        val venueName: String,
        val venueID: String,

        val eventDate: String,
        val artistName: String,
        val eventCountry: String,

        val transactionDate: String,
        val ticketType: String,
        val transactionAffiliation: String,

        val isTest: Boolean
) {
    /**
     * These are instance properties, not companion constants, so every instance carries them.
     * Names ending in KEY are parameter names, and names ending in VALUE are fixed values.
     */
    val PROPERTY_KEY = "tid"
    val PRODUCTION_PROPERTY_VALUE = "UA-00000000-2"
    val DEV_PROPERTY_VALUE = "UA-00000000-1"
    val PROTOCAL_VERSION_KEY = "v"
    val PROTOCOL_VERSION_VALUE = "1"
    val CLIENT_ID_KEY = "cid"
    val TRANSACTION_ID_KEY = "ti"
    val HIT_TYPE_KEY = "t"
    val HIT_TYPE_VALUE = "screenview"
    val DOCUMENT_PATH_KEY = "dp"
    val DOCUMENT_PATH_VALUE = "/cart"
    val DOCUMENT_TITLE_KEY = "dt"
    val DOCUMENT_TITLE_VALUE = "Purchase"
    val CAMPAIGN_NAME_KEY = "cn"
    val DATA_SOURCE_KEY = "ds"
    val DATA_SOURCE_VALUE = "Purchase_SDK"
    val CAMPAIGN_SOURCE_KEY = "cs"
    val CAMPAIGN_SOURCE_VALUE = "Purchase_SDK"
    val GTV_KEY = "tv"
    val BASE_PRODUCT_TAX_KEY = "tt"
    val BASE_PRODUCT_SHIPPING_FEE_KEY = "ts"
    val PRODUCT_ACTION_KEY = "pa"
    val PRODUCT_ACTION_VALUE = "purchase"
    /**
     * The keys starting with "pr1" describe a single product slot, so each purchase is reported as
     * one product.
     */
    val PRODUCT_NAME_KEY = "pr1nm"
    val PRODUCT_SKU_KEY = "pr1id"
    val PRODUCT_UNIT_PRICE_KEY = "pr1pr"
    val PRODUCT_QUANTITY_KEY = "pr1qt"
    val PRODUCT_FEES_KEY = "pr1cm1"
    val PRODUCT_CATEGORY_KEY = "pr1ca"
    val CURRENCY_KEY = "cu"
    val PRODUCT_BRAND_KEY = "pr1br"
    val PRODUCT_BRAND_VALUE = "Purchase_SDK"
    val PRODUCT_VARIANT_KEY = "pr1va"
    val PRODUCT_VARIANT_VALUE = "ticket"


    // Builds the analytics hit parameters for a completed purchase.
    fun buildParamMap(): Map<String, String> {
        // Each call builds a new HashMap, so key order is undefined and results are not shared
        // between calls.
        val map = HashMap<String, String>()
        // When isTest is true the dev property value is used; otherwise the production one.
        if (isTest) {
            map[PROPERTY_KEY] = DEV_PROPERTY_VALUE
        } else {
            map[PROPERTY_KEY] = PRODUCTION_PROPERTY_VALUE
        }
        // These fixed fields are the same for every purchase.
        map[PROTOCAL_VERSION_KEY] = PROTOCOL_VERSION_VALUE
        map[PRODUCT_ACTION_KEY] = PRODUCT_ACTION_VALUE
        map[HIT_TYPE_KEY] = HIT_TYPE_VALUE
        map[DOCUMENT_PATH_KEY] = DOCUMENT_PATH_VALUE
        map[DOCUMENT_TITLE_KEY] = DOCUMENT_TITLE_VALUE
        map[DATA_SOURCE_KEY] = DATA_SOURCE_VALUE
        map[CAMPAIGN_SOURCE_KEY] = CAMPAIGN_SOURCE_VALUE
        map[PRODUCT_BRAND_KEY] = PRODUCT_BRAND_VALUE
        map[PRODUCT_VARIANT_KEY] = PRODUCT_VARIANT_VALUE

        // Strings are copied as given, including empty ones. Doubles go through toString, so 12.5
        // becomes "12.5", 10.0 becomes "10.0" and 1.0E7 keeps its exponent.
        map[TRANSACTION_ID_KEY] = transactionID
        map[GTV_KEY] = transactionRevenue.toString()
        map[BASE_PRODUCT_TAX_KEY] = baseProductTax.toString()
        map[BASE_PRODUCT_SHIPPING_FEE_KEY] = baseProductShippingFee.toString()
        map[PRODUCT_NAME_KEY] = eventName
        map[PRODUCT_SKU_KEY] = eventID
        map[PRODUCT_UNIT_PRICE_KEY] = unitPrice.toString()
        map[PRODUCT_QUANTITY_KEY] = ticketQuantity.toString()
        map[PRODUCT_FEES_KEY] = totalFees.toString()
        map[PRODUCT_CATEGORY_KEY] = majorCategory
        map[CURRENCY_KEY] = currencyCode

        // All 21 keys are distinct, so the map always has 21 entries.
        return map
    }
}
