package com.dranotix.presencesdk.event_tickets

import com.dranotix.presencesdk.event_tickets.TmxEventTicketsResponseBody.EventTicket
import com.dranotix.presencesdk.eventlist.TmxEventListModel

/**
 * Responsible for storing locally and retrieving tickets locally.
 */
internal interface TicketsLocalRepository {
    /**
     * Persists given tickets locally.
     */
    suspend fun persistTickets(
        eventInfo: TmxEventListModel.EventInfo,
        tickets: List<EventTicket>,
        orderId: String,
        memberId: String,
        ticketType: String,
    ): Boolean

    /**
     * Retrieves locally stored tickets of the given [eventInfo], [orderId], [memberId] and [ticketType].
     */
    suspend fun loadTickets(
        eventInfo: TmxEventListModel.EventInfo,
        orderId: String,
        memberId: String,
        ticketType: String,
    ): List<EventTicket>?
}
