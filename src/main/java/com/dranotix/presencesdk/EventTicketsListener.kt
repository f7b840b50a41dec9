/*
 * Callback pair for a tickets fetch: it receives the converted ticket list on success, or a
 * possibly null error message on failure.
 */
package com.dranotix.presencesdk

import com.dranotix.presencesdk.event_tickets.PSDKEventTicket

interface EventTicketsListener {
    fun onEventTicketsSuccess(eventTickets: MutableList<PSDKEventTicket>)
    fun onEventTicketsFailure(errorMessage: String?)
}
