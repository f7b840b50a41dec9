/*
 * Splits tickets into those whose posting status is AVAILABLE and those whose transfer status is
 * AVAILABLE.
 */
package com.dranotix.presencesdk.event_tickets

class AvailablePostingTransferMapper {
    fun getAvailablePostingTransferTickets(tickets: List<TmxEventTicketsResponseBody.EventTicket>?): TicketsFetcher.PostingTransferTickets {
        if (tickets == null) {
            // Null input gives a default-built result instead of failing.
            return TicketsFetcher.PostingTransferTickets()
        }
        val postingTickets = mutableListOf<TmxEventTicketsResponseBody.EventTicket>()
        val transferTickets = mutableListOf<TmxEventTicketsResponseBody.EventTicket>()
        // Both checks run for every ticket, so one ticket can land in both lists; matching is
        // exact and case-sensitive.
        tickets.forEach { ticket ->
            if ("AVAILABLE" == ticket.mTransferStatus) transferTickets.add(ticket)
            if ("AVAILABLE" == ticket.mPostingStatus) postingTickets.add(ticket)
        }
        return TicketsFetcher.PostingTransferTickets(postingTickets, transferTickets)
    }
}
