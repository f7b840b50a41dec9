/*
 * Mirrors the JSON shape of one invite, with its events and sender as nested types, for Gson to
 * fill in.
 */
package com.dranotix.presencesdk.transfer.inapp.invites.remote.model

internal data class InvitesResponse(
    val creationDatetime: String,
    val events: List<EventResponse>,
    val expirationDatetime: String,
    val id: String,
    val note: String,
    val sender: SenderResponse,
    val status: String
) {
    /**
     * Only the id is read from each event when mapping.
     */
    data class EventResponse(
        val id: String
    )

    data class SenderResponse(
        val email: String,
        val memberType: String
    )
}
