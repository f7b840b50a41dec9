/*
 * Copies each event-details property from the data model into the domain model by name, with no
 * conversion or validation.
 */
package com.dranotix.presencesdk.transfer.inapp.details.data.mapper

import com.dranotix.presencesdk.transfer.inapp.details.data.model.EventDetailsDataModel
import com.dranotix.presencesdk.transfer.inapp.details.domain.model.EventDetails

/**
 * A null name, image link or venue passes through unchanged, so consumers of EventDetails must
 * handle it.
 */
internal fun EventDetailsDataModel.mapToDomain(): EventDetails =
    EventDetails(
        eventName = eventName,
        eventImageLink = eventImageLink,
        streamingEvent = streamingEvent,
        ticketCount = ticketCount,
        transferCount = transferCount,
        transferCompleteCount = transferCompleteCount,
        transferSentCount = transferSentCount,
        resaleCount = resaleCount,
        resaleSoldCount = resaleSoldCount,
        eventDate = eventDate,
        eventVenue = eventVenue
    )
