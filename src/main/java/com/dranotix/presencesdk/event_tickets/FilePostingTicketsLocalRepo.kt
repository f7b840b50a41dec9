/*
 * Saves an event's posting-detail items through the injected list storage, with one file name per
 * event ID.
 */
package com.dranotix.presencesdk.event_tickets

import com.dranotix.presencesdk.datastore.TmxListDataStorage
import com.dranotix.presencesdk.resale.TmxPostingDetailsResponseBody

internal class FilePostingTicketsLocalRepo(
    private val dataStorage: TmxListDataStorage<TmxPostingDetailsResponseBody.TmxPostingItem>
) : PostingLocalRepository {

    override suspend fun persistTickets(
        tickets: List<TmxPostingDetailsResponseBody.TmxPostingItem>,
        eventId: String
    ) {
        // Example: event 123 maps to 123_archtics_postingdetails.ser, which differs from that
        // event's host transfer file.
        val filename = "${eventId}_archtics_postingdetails.ser"
        dataStorage.storeLatestDataToLocalFile(tickets, filename)
    }
}
