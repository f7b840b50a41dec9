/*
 * Turns resale posting items into event ticket records, with at most one record per item. Each
 * record takes its fields from the first ticket of its item. An item yields nothing if its ticket
 * list is null or empty, or if its first ticket's posting status is "AVAILABLE". A posting of
 * several tickets gets a seat range label. A single-ticket posting also carries barcode, render
 * and transfer data.
 */
package com.dranotix.presencesdk.event_tickets

import com.dranotix.presencesdk.resale.TmxPostingDetailsResponseBody

class TicketPostingMapper {

    fun map(postingItemList: List<TmxPostingDetailsResponseBody.TmxPostingItem>): List<TmxEventTicketsResponseBody.EventTicket> {
        val eventTicketList: MutableList<TmxEventTicketsResponseBody.EventTicket> =
            ArrayList()
        for (postingItem in postingItemList) {
            val ticketList = postingItem.getTickets() ?: continue

            if (ticketList.isNotEmpty()) {
                val postedTicket = ticketList.first()
                if ("AVAILABLE" != postedTicket.postingStatus) {

                    val eventTicket =
                        TmxEventTicketsResponseBody.EventTicket().apply {
                            mPostingId = postingItem.getPostingId()
                            mPosting = TmxPostingDetailsResponseBody.TmxPostingItem(postingItem)
                            mSectionLabel = postedTicket.sectionLabel
                            mRowLabel = postedTicket.rowLabel
                            mOrderId = postedTicket.orderId
                            mTicketType = postedTicket.ticketType
                            // This runs after the item-level posting id is set, so a non-null
                            // ticket-level posting id overrides it.
                            postedTicket.postingId?.let { mPostingId = it }
                            mTicketPrice = postedTicket.ticketPrice
                            mIsHostTicket = postedTicket.isHostTicket
                            mTicketId = postedTicket.ticketId
                            mSeatPostingId = postedTicket.seatPostingId
                        }
                    //Check multiple ticket posting
                    if (ticketList.size > 1) {
                        // Only the first and last seat labels are used, so seats 4, 5 and 6 become
                        // "4-6". Barcode, render and transfer fields stay unset for the group.
                        eventTicket.mSeatLabel =
                            postedTicket.seatLabel + "-" + ticketList[ticketList.size - 1].seatLabel
                    } else { // Single ticket posting
                        eventTicket.apply {
                            mSeatLabel = postedTicket.seatLabel
                            setBarcode(postedTicket.barcode)
                            setBarcodeUrl(postedTicket.barcodeUrl)
                            mRenderStatus = postedTicket.renderStatus
                            mTransferStatus = postedTicket.transferStatus
                        }
                    }
                    // The status "NOT AVAILABLE" is reported as "POSTED", and any other status is
                    // copied unchanged.
                    if ("NOT AVAILABLE" == postedTicket.postingStatus) {
                        eventTicket.mPostingStatus = "POSTED"
                    } else {
                        eventTicket.mPostingStatus = postedTicket.postingStatus
                    }
                    eventTicketList.add(eventTicket)
                }
            }
        }

        return eventTicketList
    }
}
