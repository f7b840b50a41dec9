/*
 * Holds the values the details screen renders. The nullable name, image, date and venue may be
 * absent. Serializable lets it be stored in a Bundle or Intent extra.
 */
package com.dranotix.presencesdk.transfer.inapp.details.ui.model

import java.io.Serializable

data class EventDetailUIModel(
    val eventId: String,
    val inviteId: String,
    val senderName: String,
    val eventName: String?,
    val eventImageLink: String?,
    val streamingEvent: Boolean,
    val ticketCount: Int,
    val transferCount: Int,
    val transferCompleteCount: Int,
    val resaleCount: Int,
    val resaleSoldCount: Int,
    val eventDate: String?,
    val eventVenue: String?
) : Serializable
