/*
 * Holds one ticket type's identity, price parts and quantity, with every field nullable.
 */
package com.dranotix.purchase.internal.analytics

import androidx.annotation.Keep

/**
 * Keep stops code shrinking from removing or renaming this class and its members.
 */
@Keep
data class OrderItem(
    val ticketTypeIdentifier: String?,
    val ticketTypeName: String?,
    val basePrice: Double?,
    val convenienceFee: Double?,
    val facilityFee: Double?,
    val tax: Double?,
    val quantity: Int?,
    val variant: String?,
    val productType: String?,
)
