/*
 * Builds one event ticket record per transfer item, keeping the input order. Transfer ids, date,
 * recipient, seat location and ticket count come from the item. The streaming flag, host flag and
 * mUseTmtt flag come from the shared event info. Each record then gets a transfer status derived
 * from the item's status string.
 */
package com.dranotix.presencesdk.event_tickets

import com.dranotix.presencesdk.eventlist.TmxEventListModel
import com.dranotix.presencesdk.transfer.TmxTransferDetailsResponseBody

class TicketTransferMapper {
    fun  map(
        eventInfo: TmxEventListModel.EventInfo,
        transferItemList: List<TmxTransferDetailsResponseBody.TmxTransferDetailItem>
    ): List<TmxEventTicketsResponseBody.EventTicket> {
        val ticketList = mutableListOf<TmxEventTicketsResponseBody.EventTicket>()
        for (transferItemBody in transferItemList) {
            val eventTicket = TmxEventTicketsResponseBody.EventTicket().apply {
                mTransferDate = transferItemBody.getTransferDate()
                mTransferId = transferItemBody.getTransferId()
                recipient = transferItemBody.getRecipient()
                mStreamingEvent = eventInfo.mStreamingEvent
                mIsHostTicket = eventInfo.mIsHostEvent
                mUseTmtt = eventInfo.mUseTmtt
                mRefOrderId = transferItemBody.getRefOrderId()
                mSectionLabel = transferItemBody.getSectionLabel()
                mRowLabel = transferItemBody.getRowLabel()
                val endSeatNumber = transferItemBody.getEndSeatNumber()
                // A null or blank end seat gives just the start seat, such as "12". Otherwise the
                // label is a range such as "12-15".
                mSeatLabel = if (endSeatNumber.isNullOrBlank()) {
                    transferItemBody.getStartSeatNumber().toString()
                } else {
                    "${transferItemBody.getStartSeatNumber()}-${transferItemBody.getEndSeatNumber()}"
                }
                mTransferSentCount = transferItemBody.getTicketCount()
            }
            applyTransferStatus(eventTicket, transferItemBody)
            ticketList.add(eventTicket)
        }
        return ticketList
    }
    private fun applyTransferStatus(
        eventTicket: TmxEventTicketsResponseBody.EventTicket,
        transferItemBody: TmxTransferDetailsResponseBody.TmxTransferDetailItem
    ) {
        // Only the exact lowercase strings "complete" and "pending" set a status. Any other value
        // leaves the new record's transfer status untouched.
        if ("complete" == transferItemBody.getStatus()) {
            eventTicket.mTransferStatus = "TRANSFER COMPLETE"
        }
        if ("pending" == transferItemBody.getStatus()) {
            eventTicket.mTransferStatus = "TRANSFER PENDING"
        }
    }
}
