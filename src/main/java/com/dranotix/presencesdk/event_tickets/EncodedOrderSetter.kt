/*
 * Contract for one operation applied to a whole tickets response.
 */
package com.dranotix.presencesdk.event_tickets

internal interface EncodedOrderSetter {
    fun setEncodedOrderIdToHostOrderIfNeeded(eventTickets: TmxEventTicketsResponseBody)
}
