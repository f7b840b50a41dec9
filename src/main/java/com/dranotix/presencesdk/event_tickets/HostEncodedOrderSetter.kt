/*
 * Fills in missing encoded order IDs on the event's host orders from the voided orders and tickets
 * returned with the event tickets. The host order objects are changed in place, so the result is
 * seen through eventInfo.
 */
package com.dranotix.presencesdk.event_tickets

import com.dranotix.presencesdk.eventlist.TmxEventListModel
import com.dranotix.presencesdk.eventlist.TmxEventListResponseBody

internal class HostEncodedOrderSetter(
    val eventInfo: TmxEventListModel.EventInfo
): EncodedOrderSetter {

    private fun isMatchingOrder(orderId: String?, hostOrder: TmxEventListResponseBody.HostOrder) = orderId == hostOrder.mOrderId || orderId == hostOrder.mLegacyOrderId

    override fun setEncodedOrderIdToHostOrderIfNeeded(eventTickets: TmxEventTicketsResponseBody) {
        val hostOrders = eventInfo.mHostOrders ?: return
        val ordersWithoutEncodedId = hostOrders.filter { it.mEncodedOrderId.isNullOrBlank() }
        ordersWithoutEncodedId.forEach { order ->
            val encodedIdFromAnyVoidedTicket = eventTickets.voidedOrders?.firstOrNull { isMatchingOrder(it.mOrderId, order) }?.mEncodedOrderId
            val encodedIdFromAnyActiveTicket = eventTickets.tickets?.firstOrNull { isMatchingOrder(it.mOrderId, order) }?.mEncodedOrderId
            val hasNullEncodedIdInAnyTicket = encodedIdFromAnyVoidedTicket.isNullOrBlank()
            // A non-blank voided value wins; otherwise the active ticket's value is used, even if
            // it is null.
            order.mEncodedOrderId = if (hasNullEncodedIdInAnyTicket) {
                encodedIdFromAnyActiveTicket
            } else {
                encodedIdFromAnyVoidedTicket
            }
        }
    }
}
