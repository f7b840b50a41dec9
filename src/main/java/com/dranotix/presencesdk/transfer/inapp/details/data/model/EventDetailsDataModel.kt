/*
 * Holds event details fetched through EventDetailsRemote; only the name, image link and venue may
 * be null, and the date stays an unparsed string.
 */
package com.dranotix.presencesdk.transfer.inapp.details.data.model

internal data class EventDetailsDataModel(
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
