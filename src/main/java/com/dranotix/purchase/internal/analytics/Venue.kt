/*
 * Holds one venue record as immutable data: only discoveryID must be non-null, and every other
 * property, including the string-typed latitude and longitude, box-office text and image metadata,
 * may be null.
 */
package com.dranotix.purchase.internal.analytics

import androidx.annotation.Keep

@Keep
data class Venue(
    val discoveryID: String,
    val hostID: String?,
    val name: String?,
    val isActive: Boolean?,
    val isDiscoverable: Boolean?,
    val isTestVenue: Boolean?,
    val addressLine1: String?,
    val addressLine2: String?,
    val city: String?,
    val stateCode: String?,
    val postalCode: String?,
    val countryCode: String?,
    val countryName: String?,
    val latitude: String?,
    val longitude: String?,
    val timeZone: String?,
    val distance: Double?,
    val type: String?,
    val marketList: List<String>?,
    val dmaList: List<String>?,
    val generalRules: String?,
    val childRules: String?,
    val parkingDetails: String?,
    val accessibleSeatingDetails: String?,
    val boxOfficeHours: String?,
    val boxOfficePhoneNumber: String?,
    val boxOfficePaymentDetails: String?,
    val boxOfficeWillCallDetails: String?,
    val imageMetadataArray: List<DiscoveryImageMetadata>?
)
