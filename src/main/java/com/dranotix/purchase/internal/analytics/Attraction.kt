/*
 * Immutable analytics record for an attraction with its images and classifications; discoveryID is
 * the only field that can never be null.
 */
package com.dranotix.purchase.internal.analytics

import androidx.annotation.Keep

@Keep
data class Attraction(
    val discoveryID: String,
    val hostID: String?,
    val name: String?,
    val isActive: Boolean?,
    val isDiscoverable: Boolean?,
    val isTestAttraction: Boolean?,
    val type: String?,
    val locale: String?,
    val imageMetadataList: List<DiscoveryImageMetadata>?,
    val classificationList: List<DiscoveryClassification>?
)
