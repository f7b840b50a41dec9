/*
 * Typed price span holding a nullable Double minimum and maximum plus currency text.
 */
package com.dranotix.purchase.internal.analytics

import androidx.annotation.Keep

@Keep
data class DiscoveryPriceRange(
    val type : String?,
    val minimum : Double?,
    val maximum : Double?,
    val currency : String?
)
