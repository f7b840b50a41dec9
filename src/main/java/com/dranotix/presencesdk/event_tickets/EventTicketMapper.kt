/*
 * Copies event-level details onto each ticket and recomputes the event's resale and transfer
 * totals from ticket statuses. map first zeroes the totals, then for each ticket fills shared
 * fields and runs the posting and transfer counters. Only exact status strings count; others, such
 * as PENDING SOLD, leave totals unchanged.
 */
package com.dranotix.presencesdk.event_tickets

import com.dranotix.presencesdk.event_tickets.TmxEventTicketsResponseBody.EventTicket
import com.dranotix.presencesdk.eventlist.TmxEventListModel

class EventTicketMapper {
    private fun TmxEventListModel.EventInfo.updatePostingCounts(ticket: EventTicket) {
        ticket.mPostingStatus?.let { status ->
            when (status) {
                "POSTED", "PENDING POSTED" -> {
                    // Marks this ticket as one listed unit while the event total grows.
                    ticket.mResaleListedCount = 1
                    mResaleCount++
                }
                "SOLD" -> {
                    // A sold ticket counts toward both the sold total and the overall resale
                    // total.
                    ticket.mResaleSoldCount = 1
                    mResaleSoldCount++
                    mResaleCount++
                }
            }
        }
    }

    private fun TmxEventListModel.EventInfo.updateTransferCounts(ticket: EventTicket) {
        ticket.mTransferStatus?.let { transferStatus ->
            when (transferStatus) {
                "TRANSFER PENDING" -> {
                    // Pending transfers add the ticket's own sent count, so a ticket with 3 sent
                    // raises both totals by 3.
                    mTransferCount += ticket.mTransferSentCount
                    mTransferSentCount += ticket.mTransferSentCount
                }
                "TRANSFER COMPLETE" -> {
                    // A completed transfer counts as one claimed ticket on both the ticket and the
                    // event.
                    ticket.mTransferClaimedCount = 1
                    mTransferCompleteCount++
                    mTransferCount++
                }
            }
        }
    }

    private fun TmxEventListModel.EventInfo.resetCounts() {
        mResaleCount = 0
        mResaleSoldCount = 0
        mTransferCount = 0
        mTransferCompleteCount = 0
        mTransferSentCount = 0
    }

    fun map(
        tickets: List<EventTicket>,
        eventInfo: TmxEventListModel.EventInfo,
        eventDescription: String
    ) {
        // Zeroing first keeps repeated calls on the same event from adding totals twice.
        eventInfo.resetCounts()
        tickets.forEach { ticket ->
            ticket.mEventId = eventInfo.mEventId
            // The ticket's own name is kept unless it is null or blank, then the event name fills
            // it.
            ticket.mEventName = ticket.mEventName.let { name ->
                if(name.isNullOrBlank()){
                    eventInfo.mEventName
                } else ticket.mEventName
            }
            ticket.mEventDescription = eventDescription
            ticket.mEventImageLink = eventInfo.mEventImageLink
            ticket.mIsPastEvent = eventInfo.mIsPastEvent
            ticket.mArtistId = eventInfo.mArtistId
            ticket.mArtistName = eventInfo.mArtistName
            ticket.mEventDate = eventInfo.mEventDate
            ticket.mVenue = eventInfo.mEventVenue
            ticket.mVenueDetails = eventInfo.mEventVenueDetails
            ticket.mIsF2FExchangeEnabled = eventInfo.mF2FExchangeEnabled
            ticket.mStreamingEvent = eventInfo.mStreamingEvent
            ticket.mPromoterBranding = eventInfo.mPromoterBranding
            ticket.mUseTmtt = eventInfo.mUseTmtt
            // Both counters run for every ticket, so a ticket with posting SOLD and transfer
            // TRANSFER COMPLETE adds to resale and transfer totals.
            eventInfo.updatePostingCounts(ticket)
            eventInfo.updateTransferCounts(ticket)
        }
    }
}
