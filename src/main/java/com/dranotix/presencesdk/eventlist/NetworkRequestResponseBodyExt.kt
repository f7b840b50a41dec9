/*
 * Maps network response models to the SDK's own event and ticket types. Event conversion flattens
 * the optional venue into name and address strings. Ticket conversion passes fields by position
 * and turns four nullable purchase and print fields into empty strings.
 */
package com.dranotix.presencesdk.eventlist

import com.dranotix.presencesdk.event_tickets.PSDKEventTicket
import com.dranotix.presencesdk.event_tickets.TmxEventTicketsResponseBody

fun TmxEventListResponseBody.TmEvent.convertToPSDKEvent(): PSDKEvent {
    // When venue is null, the address stays an empty string while the name stays null, so
    // PSDKEvent gets "" for details but null for venue.
    var venueAdress: String = ""
    var venueName: String? = null
    venue?.let {
        venueAdress = it.venueAddress
        venueName = it.venueName
    }
    return PSDKEvent(
        tapEventId = tapEventId,
        mHostOrders = mHostOrders,
        isSeriesChild = isSeriesChild,
        mEventName = eventName,
        mEventDate = eventDate,
        mEventVenue = venueName,
        mEventVenueDetails = venueAdress,
        mHostEventId = mHostEventId,
        eventStatus = eventStatus,
        mVenue = mVenue,
        mEventTypeName = mEventTypeName,
        mChangeStatus = mChangeStatus,
        mEventCode = mEventCode
    )
}

fun TmxEventTicketsResponseBody.EventTicket.convertToPSDKEventTicket(): PSDKEventTicket {
    // Arguments are positional, so their order must match the PSDKEventTicket constructor's
    // parameter order exactly.
    PSDKEventTicket(
        mEventId,
        mEventCode,
        mEventName,
        mTicketId,
        mTicketType,
        mSeatLabel,
        mSectionLabel,
        mRowLabel,
        mOrderId,
        mOrderStatus,
        delivery,
        mDeliveryServiceType,
        mTransferStatus,
        mPurchaseDate,
        mOrderPurchaseDate ?: "",
        mPrintStatus ?: "",
        mPrintEligibility ?: "",
        mOrderSource ?: "",
        eventCPRStatus
    ).let {
        return it
    }
}
