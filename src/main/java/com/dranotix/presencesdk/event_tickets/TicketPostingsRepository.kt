/*
 * Declares a suspending fetch of posting items for an event id, returning an Either of a String or
 * the item list.
 */
package com.dranotix.presencesdk.event_tickets

import com.dranotix.presencesdk.resale.TmxPostingDetailsResponseBody
import com.dranotix.presencesdk.util.Either

interface TicketPostingsRepository {
    suspend fun fetchPostingTickets(eventId: String): Either<String, List<TmxPostingDetailsResponseBody.TmxPostingItem>>
}
