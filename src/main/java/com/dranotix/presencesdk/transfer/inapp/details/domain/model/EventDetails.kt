/*
 * Holds one event's details: name, image link and venue may be null, while the date and the
 * ticket, transfer and resale counts are always present.
 */
package com.dranotix.presencesdk.transfer.inapp.details.domain.model

data class EventDetails(
    val eventName: String?,
    val eventImageLink: String?,
    val streamingEvent: Boolean,
    val ticketCount: Int,
    val transferCount: Int,
    val transferCompleteCount: Int,
    val transferSentCount: Int,
    val resaleCount: Int,
    val resaleSoldCount: Int,
    val eventDate: String,
    val eventVenue: String?
)
