/*
 * Saves a host event's transfer-detail items through the injected list storage, naming the file
 * after the event ID so each event gets its own file.
 */
package com.dranotix.presencesdk.event_tickets

import com.dranotix.presencesdk.datastore.TmxListDataStorage
import com.dranotix.presencesdk.transfer.TmxTransferDetailsResponseBody

internal class FileHostTransferLocalRepo(
    private val dataStorage: TmxListDataStorage<TmxTransferDetailsResponseBody.TmxTransferDetailItem>
) : TransferLocalRepository {

    override suspend fun persistTickets(
        tickets: List<TmxTransferDetailsResponseBody.TmxTransferDetailItem>,
        eventId: String
    ) {
        // Example: event ID 123 gives 123_host_transferdetails.ser.
        val filename = "${eventId}_host_transferdetails.ser"
        dataStorage.storeLatestDataToLocalFile(tickets, filename)
    }
}
