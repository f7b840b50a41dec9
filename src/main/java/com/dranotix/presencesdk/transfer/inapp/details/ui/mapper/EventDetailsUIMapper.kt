/*
 * Turns domain EventDetails into the screen's UI model. It copies the event fields unchanged and
 * adds the event id, invite id and sender name passed in by the caller.
 */
package com.dranotix.presencesdk.transfer.inapp.details.ui.mapper

import com.dranotix.presencesdk.transfer.inapp.details.domain.model.EventDetails
import com.dranotix.presencesdk.transfer.inapp.details.ui.model.EventDetailUIModel

internal fun EventDetails.mapToUI(
    eventId: String,
    inviteId: String,
    senderName: String
): EventDetailUIModel {
    // Named arguments keep the several Int counts from being matched to the wrong fields by
    // position.
    return EventDetailUIModel(
        eventId = eventId,
        inviteId = inviteId,
        senderName = senderName,
        eventName = this.eventName,
        eventImageLink = this.eventImageLink,
        streamingEvent = this.streamingEvent,
        ticketCount = this.ticketCount,
        transferCount = this.transferCount,
        transferCompleteCount = this.transferCompleteCount,
        resaleCount = this.resaleCount,
        resaleSoldCount = this.resaleSoldCount,
        eventDate = this.eventDate,
        eventVenue = this.eventVenue
    )
}
