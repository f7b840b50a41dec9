/*
 * Holds the IdName levels that classify an item, from segment down to subType; every field may be
 * null.
 */
package com.dranotix.purchase.internal.analytics

import androidx.annotation.Keep
import analytics.IdName

@Keep
data class DiscoveryClassification(
    val segment: IdName?,
    val genre: IdName?,
    val subGenre: IdName?,
    val type: IdName?,
    val subType: IdName?,
    val isPrimary: Boolean?
)
