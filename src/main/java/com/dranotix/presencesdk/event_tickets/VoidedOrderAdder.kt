/*
 * Declares a step that may mark given event tickets as a voided order.
 */
package com.dranotix.presencesdk.event_tickets

internal interface VoidedOrderAdder {
    fun setupTicketAsVoidedOrderIfNeeded(eventTickets: TmxEventTicketsResponseBody)
}
