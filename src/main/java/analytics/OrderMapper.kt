/*
 * Builds the tracker's Order from either of two checkout sources. mapOrder copies an OrderData
 * field by field. mapUalOrder assembles one from a transaction, its products and a map of order
 * attributes. In both, id and identifier get the same order or transaction id, and upsellTotal,
 * voucherDiscount and feesTotal are always null.
 */
package analytics

import analytics.commerce.Product
import analytics.commerce.Transaction
import app.event.parseDate
import com.dranotix.purchase.internal.OrderData
import com.dranotix.purchase.internal.analytics.Order
import com.dranotix.purchase.internal.analytics.OrderItem

/**
 * Turns a finished checkout, reported as the page's order or as its transaction event, into the
 * Order handed to the host's tracker. What the source does not carry stays null.
 */
class OrderMapper {
    /**
     * A null orderDateTime gives a null date. The pattern expects a 'T' between date and time,
     * unlike the one in mapUalOrder. A null items list stays null rather than becoming empty.
     */
    fun mapOrder(order: OrderData): Order = Order(
        id = order.orderID,
        isResale = order.isResale,
        ticketQuantity = order.ticketQuantity,
        basePriceTotal = order.baseTotal,
        grandTotal = order.grandTotal,
        currencyCode = order.currencyCode,
        majorCategoryName = order.majorCategoryName,
        minorCategoryName = order.minorCategoryName,
        promoterIdentifier = order.promoterIdentifier,
        identifier = order.orderID,
        date = order.orderDateTime?.parseDate("yyyy-MM-dd'T'HH:mm:ss"),
        eventIdentifier = order.eventID,
        eventName = order.eventName,
        attractionIdentifier = order.artistID,
        attractionName = order.artistName,
        venueIdentifier = order.venueID,
        venueName = order.venueName,
        edpType = order.edpType,
        shippingTotal = order.shippingTotal,
        orderProcessingFee = order.orderProcessingFee,
        taxTotal = order.taxTotal,
        billingCountry = order.billingCountry,
        billingPostalCode = order.billingPostalCode,
        billingStateProvince = order.billingStateProvince,
        paymentMethod = order.paymentMethod,
        shippingMethod = order.shippingMethod,
        upsellTotal = null,
        voucherDiscount = null,
        feesTotal = null,
        items = order.items?.map {
            // Each ticket type becomes one item, with its type id and name as the item's id and
            // name. The two trailing slots, which mapUalOrder fills with variant and category,
            // stay null.
            OrderItem(it.ticketTypeID, it.ticketTypeName, it.basePrice, it.convenienceFee, it.facilityFee, it.tax, it.quantity, null, null)
        }
    )

    /**
     * ticketQuantity is the sum of the product quantities: quantities 2 and 3 give 5, and an empty
     * product list gives 0. The date is read from a single attribute key; when that key is absent
     * the date is null. Its pattern uses a space where mapOrder's uses 'T'.
     */
    fun mapUalOrder(transaction: Transaction, products: List<Product>, orderAttributes: Map<String, String>): Order = Order(
        id = transaction.transactionId,
        isResale = null,
        ticketQuantity = products.sumOf { it.quantity },
        basePriceTotal = null,
        grandTotal = transaction.totalAmount,
        currencyCode = transaction.currency,
        identifier = transaction.transactionId,
        date = orderAttributes["digitalData.transaction.attributes.orderDateTime"]?.parseDate("yyyy-MM-dd HH:mm:ss"),
        eventIdentifier = null,
        eventName = null,
        attractionIdentifier = null,
        attractionName = null,
        venueIdentifier = null,
        venueName = null,
        edpType = null,
        shippingTotal = transaction.shipping,
        orderProcessingFee = null,
        taxTotal = transaction.tax,
        billingCountry = null,
        billingPostalCode = null,
        billingStateProvince = null,
        paymentMethod = null,
        shippingMethod = null,
        upsellTotal = null,
        voucherDiscount = null,
        feesTotal = null,
        items = products.map {
            // Only the unit price is known per product, so the per-item fee and tax slots stay
            // null.
            OrderItem(it.id, it.name, it.price, null, null, null, it.quantity, it.variant, it.category)
        }
    )
}
