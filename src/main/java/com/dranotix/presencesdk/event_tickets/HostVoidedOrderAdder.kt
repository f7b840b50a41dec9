/*
 * When the response has voided orders, the mapper turns them into one ticket placed first in the
 * ticket list, and the list is created if it is null; otherwise nothing changes.
 */
package com.dranotix.presencesdk.event_tickets

import com.dranotix.presencesdk.eventlist.TmxEventListModel

internal class HostVoidedOrderAdder(val eventInfo: TmxEventListModel.EventInfo, private val voidMapper: VoidTicketMapper) :
    VoidedOrderAdder {

    override fun setupTicketAsVoidedOrderIfNeeded(eventTickets: TmxEventTicketsResponseBody) {
        eventTickets.voidedOrders?.let { void ->
            if (void.isNotEmpty()) {
                // add returns Unit, so the run branch runs only when tickets is null.
                eventTickets.tickets?.add(0, voidMapper.map(void, eventInfo))
                    ?: run {
                        eventTickets.tickets = listOf(voidMapper.map(void, eventInfo))
                    }
            }
        }
    }
}
