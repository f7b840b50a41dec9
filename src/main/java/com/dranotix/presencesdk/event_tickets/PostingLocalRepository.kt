/*
 * Suspending contract for storing a list of posting items under one event id.
 */
package com.dranotix.presencesdk.event_tickets

import com.dranotix.presencesdk.resale.TmxPostingDetailsResponseBody

interface PostingLocalRepository {
    suspend fun persistTickets(
        tickets: List<TmxPostingDetailsResponseBody.TmxPostingItem>,
        eventId: String
    )
}
