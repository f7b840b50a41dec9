/*
 * Named date span whose start and end stay unparsed strings; every field may be null.
 */
package com.dranotix.purchase.internal.analytics

import androidx.annotation.Keep

@Keep
data class DiscoveryDateRange(
    val name: String?,
    val startDate: String?,
    val endDate : String?,
    val dateTBD : Boolean?,
    val url : String?,
    val description: String?
)
