package com.dranotix.presencesdk.event_tickets

/** What became of a ticket (getStatus), by which the tickets are sorted. */
internal enum class EventTicketStatus {
    SENT, LISTED, CLAIMED, SOLD, VOIDED, CANCELED, UPSELL, REGULAR
}
