/*
 * Derives a single display status for a ticket from its transfer, posting and type fields and
 * orders ticket lists by that status. getStatus checks conditions in a fixed order and returns the
 * first match, with case-insensitive comparison and null fields never matching. The comparator
 * then yields REGULAR, UPSELL, SENT, LISTED, CLAIMED, SOLD, VOIDED, CANCELED.
 */
package com.dranotix.presencesdk.event_tickets

import com.dranotix.presencesdk.event_tickets.EventTicketStatus.*
import com.dranotix.presencesdk.event_tickets.TmxEventTicketsResponseBody.EventTicket

internal fun EventTicket.getStatus(): EventTicketStatus {
    // Order of checks decides ties: transfer TRANSFER COMPLETE with posting SOLD gives CLAIMED,
    // and a pending transfer wins over any posting status.
    return if ("TRANSFER PENDING".equals(mTransferStatus, true)) {
        EventTicketStatus.SENT
    } else if ("PENDING POSTED".equals(mPostingStatus, true) || "POSTED".equals(mPostingStatus, true)) {
        EventTicketStatus.LISTED
    } else if ("TRANSFER COMPLETE".equals(mTransferStatus, true)) {
        EventTicketStatus.CLAIMED
    } else if ("PENDING SOLD".equals(mPostingStatus, true) || "SOLD".equals(
            mPostingStatus,
            true
        )
    ) {
        EventTicketStatus.SOLD
    } else if (isVoidedOrder) {
        EventTicketStatus.VOIDED
    } else if ("PENDING CANCELED".equals(mPostingStatus, true) || "CANCELED".equals(
            mPostingStatus,
            true
        )
    ) {
        EventTicketStatus.CANCELED
    } else if ("UPSELL".equals(mTicketType, true)) {
        EventTicketStatus.UPSELL
    } else {
        // Anything unmatched, including all-null fields, is REGULAR.
        EventTicketStatus.REGULAR
    }
}

// Tickets in a status checked earlier go after those that are not in it.
internal fun List<EventTicket>.sort() = sortedWith(
    Comparator { ticket1: EventTicket, ticket2: EventTicket ->
        when {
            // Returns a new sorted list and leaves the receiver as is; sortedWith is stable, so
            // tickets with equal status keep their input order.
            ticket1.getStatus() == CANCELED && ticket2.getStatus() != CANCELED -> 1
            ticket1.getStatus() != CANCELED && ticket2.getStatus() == CANCELED -> -1
            ticket1.getStatus() == VOIDED && ticket2.getStatus() != VOIDED -> 1
            ticket1.getStatus() != VOIDED && ticket2.getStatus() == VOIDED -> -1
            ticket1.getStatus() == SOLD && ticket2.getStatus() != SOLD -> 1
            ticket1.getStatus() != SOLD && ticket2.getStatus() == SOLD -> -1
            ticket1.getStatus() == CLAIMED && ticket2.getStatus() != CLAIMED -> 1
            ticket1.getStatus() != CLAIMED && ticket2.getStatus() == CLAIMED -> -1
            ticket1.getStatus() == LISTED && ticket2.getStatus() != LISTED -> 1
            ticket1.getStatus() != LISTED && ticket2.getStatus() == LISTED -> -1
            ticket1.getStatus() == SENT && ticket2.getStatus() != SENT -> 1
            ticket1.getStatus() != SENT && ticket2.getStatus() == SENT -> -1
            ticket1.getStatus() == UPSELL && ticket2.getStatus() != UPSELL -> 1
            ticket1.getStatus() != UPSELL && ticket2.getStatus() == UPSELL -> -1
            // Unreachable with differing statuses, since all others were handled above; only two
            // REGULAR tickets reach the final 0.
            ticket1.getStatus() == REGULAR && ticket2.getStatus() != REGULAR -> 1
            ticket1.getStatus() != REGULAR && ticket2.getStatus() == REGULAR -> -1
            else -> 0
        }
    }
)
