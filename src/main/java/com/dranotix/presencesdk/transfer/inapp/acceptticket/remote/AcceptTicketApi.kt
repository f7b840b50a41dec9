/*
 * Declares a suspending call that accepts one invite and returns the response text.
 */
package com.dranotix.presencesdk.transfer.inapp.acceptticket.remote

interface AcceptTicketApi {
    suspend fun acceptTicket(eventId: String): String
}
