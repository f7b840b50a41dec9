/*
 * Carries one ticket line's base price, convenience and facility fees, tax, quantity and ticket
 * type ID and name, which Gson fills from the JSON keys named in @SerializedName.
 */
package com.dranotix.purchase.internal

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so a key missing from the JSON leaves its field null.
 */
@Keep
data class Item(
    @SerializedName("basePrice") val basePrice: Double?,
    @SerializedName("convenienceFee") val convenienceFee: Double?,
    @SerializedName("facilityFee") val facilityFee: Double?,
    @SerializedName("quantity") val quantity: Int?,
    @SerializedName("tax") val tax: Double?,
    @SerializedName("ticketTypeID") val ticketTypeID: String?,
    @SerializedName("ticketTypeName") val ticketTypeName: String?
)
