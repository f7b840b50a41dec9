/*
 * Carries the ticket and column count from creation to the presenter, and picks which event id
 * analytics should report.
 */
package com.dranotix.presencesdk.event_tickets.details;

import com.dranotix.presencesdk.event_tickets.TmxEventTicketsResponseBody;

import androidx.annotation.NonNull;

class TicketDetailsParams {

    private final int columnCount;
    private final TmxEventTicketsResponseBody.EventTicket ticket;

    TicketDetailsParams(@NonNull TmxEventTicketsResponseBody.EventTicket ticket, int columnCount) {
        this.ticket = ticket;
        this.columnCount = columnCount;
    }

    public int getColumnCount() {
        return this.columnCount;
    }

    TmxEventTicketsResponseBody.EventTicket getTicket() {
        return this.ticket;
    }

    /**
     * Host tickets report their disco event id; all others report their plain event id.
     */
    String getAnalyticsEventId() {
        return ticket.isHostTicket() ? ticket.getDiscoEventId() : ticket.getEventId();
    }
}
