/*
 * Builds a new EventTicket marked as a voided order, copying the event's third-party resale value
 * and the voided orders' ids.
 */
package com.dranotix.presencesdk.event_tickets

import com.dranotix.presencesdk.eventlist.TmxEventListModel

internal class VoidTicketMapper {

    fun map(voidedOrders: List<TmxEventTicketsResponseBody.HostVoidedOrder>?, eventInfo: TmxEventListModel.EventInfo): TmxEventTicketsResponseBody.EventTicket =
            TmxEventTicketsResponseBody.EventTicket().apply {
                isVoidedOrder = true
                mThirdPartyResale = eventInfo.mThirdPartyResale

                voidedOrders?.let {
                    voidedOrderIds =
                            it.map {
                                // A null id becomes an empty string, keeping one entry per order;
                                // a null list leaves voidedOrderIds unset.
                                it.mOrderId ?: ""
                            }
                }
            }

}
