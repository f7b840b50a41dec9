/*
 * Carries a promoter's nullable id, name and description as one value.
 */
package com.dranotix.purchase.internal.analytics

import androidx.annotation.Keep

/**
 * Keep stops code shrinking from removing or renaming this class.
 */
@Keep
data class DiscoveryPromoter(
   val promoterId: String?,
   val name: String?,
   val description: String?,
)
