/*
 * Holds one purchase order's details as a flat record of nullable values that Gson maps to and
 * from JSON through the field-level JsonKey names, with the order's line items kept as a list.
 */
package com.dranotix.purchase.internal

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonKey

@Keep
data class OrderData(
    @field:JsonKey("orderID") val orderID: String?,
    @field:JsonKey("isResale") val isResale: Boolean?,
    @field:JsonKey("ticketQuantity") val ticketQuantity: Int?,
    @field:JsonKey("basePriceTotal") val baseTotal: Double?,
    @field:JsonKey("grandTotal") val grandTotal: Double?,
    @field:JsonKey("currencyCode") val currencyCode: String?,
    @field:JsonKey("artistID") val artistID: String?,
    @field:JsonKey("artistName") val artistName: String?,
    @field:JsonKey("billingCountry") val billingCountry: String?,
    @field:JsonKey("billingPostalCode") val billingPostalCode: String?,
    @field:JsonKey("billingStateProvince") val billingStateProvince: String?,
    @field:JsonKey("eventID") val eventID: String?,
    @field:JsonKey("eventName") val eventName: String?,
    @field:JsonKey("majorCategoryID") val majorCategoryID: String?,
    @field:JsonKey("majorCategoryName") val majorCategoryName: String?,
    @field:JsonKey("minorCategoryID") val minorCategoryID: String?,
    @field:JsonKey("minorCategoryName") val minorCategoryName: String?,
    @field:JsonKey("orderDateTime") val orderDateTime: String?,
    @field:JsonKey("orderProcessingFee") val orderProcessingFee: Double?,
    @field:JsonKey("shippingTotal") val shippingTotal: Double?,
    @field:JsonKey("taxTotal") val taxTotal: Double?,
    @field:JsonKey("venueID") val venueID: String?,
    @field:JsonKey("venueName") val venueName: String?,
    @field:JsonKey("promoterID") val promoterIdentifier: String?,
    @field:JsonKey("edpType") val edpType: String?,
    @field:JsonKey("paymentMethod") val paymentMethod: String?,
    @field:JsonKey("shippingMethod") val shippingMethod: String?,
    @field:JsonKey("items") val items: List<Item>?
)
