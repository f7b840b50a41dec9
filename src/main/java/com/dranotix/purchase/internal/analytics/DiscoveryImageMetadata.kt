/*
 * Describes one image by its url, width, height, ratio text and domains, each of which may be
 * null.
 */
package com.dranotix.purchase.internal.analytics

import androidx.annotation.Keep

@Keep
data class DiscoveryImageMetadata(
    val url: String?,
    val width: Int?,
    val height: Int?,
    val ratio: String?,
    val fallback: Boolean?,
    val domainList: List<String>?
)
