/*
 * Declares a suspending store that saves transfer detail items under a given event id.
 */
package com.dranotix.presencesdk.event_tickets

import com.dranotix.presencesdk.transfer.TmxTransferDetailsResponseBody

internal interface TransferLocalRepository {
    suspend fun persistTickets(tickets : List<TmxTransferDetailsResponseBody.TmxTransferDetailItem>, eventId : String)
}
