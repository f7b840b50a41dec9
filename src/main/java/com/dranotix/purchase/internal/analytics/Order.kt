/*
 * Holds one purchase order's analytics data: its totals, fees, tax, billing and shipping details,
 * event, attraction and venue identifiers, and its line items.
 */
package com.dranotix.purchase.internal.analytics

import androidx.annotation.Keep
import java.util.Date

@Keep
data class Order(
    val id: String?,
    val isResale: Boolean?,
    val ticketQuantity: Int?,
    val basePriceTotal: Double?,
    val grandTotal: Double?,
    val currencyCode: String?,
    val majorCategoryName: String? = null,
    val minorCategoryName: String? = null,
    val promoterIdentifier: String? = null,
    val identifier: String?,
    val date: Date?,
    val eventIdentifier: String?,
    val eventName: String?,
    val attractionIdentifier: String?,
    val attractionName: String?,
    val venueIdentifier: String?,
    val venueName: String?,
    val edpType: String?,
    val shippingTotal: Double?,
    val orderProcessingFee: Double?,
    val taxTotal: Double?,
    val billingCountry: String?,
    val billingPostalCode: String?,
    val billingStateProvince: String?,
    val paymentMethod: String?,
    val shippingMethod: String?,
    val upsellTotal: Double?,
    val voucherDiscount: Double?,
    val feesTotal: Double?,
    val items: List<OrderItem>?,
)
