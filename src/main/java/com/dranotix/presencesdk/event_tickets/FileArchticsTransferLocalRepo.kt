/*
 * Saves an event's Archtics transfer detail items to a local file named per event.
 */
package com.dranotix.presencesdk.event_tickets

import com.dranotix.presencesdk.datastore.TmxListDataStorage
import com.dranotix.presencesdk.transfer.TmxTransferDetailsResponseBody.TmxTransferDetailItem

internal class FileArchticsTransferLocalRepo(private val listDataStorage: TmxListDataStorage<TmxTransferDetailItem>) : TransferLocalRepository {
    override suspend fun persistTickets(
        tickets: List<TmxTransferDetailItem>,
        eventId: String
    ) {
        // For event id 123 the name is 123_archtics_transferdetails.ser, so each event gets its
        // own file.
        val fileName = String.format("%s_%s%s", eventId, "archtics_transferdetails", ".ser")

        listDataStorage.storeLatestDataToLocalFile(tickets, fileName)
    }
}
